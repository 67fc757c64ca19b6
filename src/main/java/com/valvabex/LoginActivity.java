/*
 * Activates the app against the server with a code and a device identifier, then hands off to
 * MainActivity. onCreate binds the views through initViews, which either asks for runtime
 * permissions (API 23 and up) or goes straight to restoreSession; on those newer devices
 * restoreSession runs only after the permission callback reports success. restoreSession fills the
 * shared AppSettings fields and, if a code was saved earlier, replays activation automatically;
 * otherwise it shows the code field and button. ActivationTask sends the code and device id as a
 * GET query on a background thread and then, on the main thread, stores the result and opens the
 * dashboard or shows the server's message.
 */
package com.valvabex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvabex.catalog.AppSettings;
import com.valvabex.catalog.SessionHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both the button and a saved code lead to the same ActivationTask, which reads activeCode only
 * when it runs, so that field must be set before execute() is called.
 */
public class LoginActivity extends Activity {
    Button activateButton;
    TextView welcomeLabel;
    EditText codeInput;
    LinearLayout loadingPanel;

    /**
     * Code sent by the next ActivationTask: taken from the text field on a click or from the saved
     * "active_code" preference in restoreSession, and stored trimmed when the server accepts it.
     */
    private String activeCode;

    /**
     * Request code 1 is the value onRequestPermissionsResult matches on; the answer arrives later
     * through that callback, so the device id is not read here.
     */
    private void requestPermissions() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        "android.permission.INTERNET",
                        "android.permission.ACCESS_NETWORK_STATE",
                        "android.permission.ACCESS_WIFI_STATE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.RECEIVE_BOOT_COMPLETED",
                        "android.permission.READ_PHONE_STATE",
                },
                1);
    }

    public void initViews() {
        loadingPanel = (LinearLayout) findViewById(R.id.loadingPanel);
        // Hidden until a saved code triggers automatic activation; a manual click does not show
        // it.
        loadingPanel.setVisibility(View.GONE);

        welcomeLabel = (TextView) findViewById(R.id.welcome_labe);
        codeInput = (EditText) findViewById(R.id.codeTxt);
        activateButton = (Button) findViewById(R.id.activate_btn);

        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only null is rejected here, so an empty code is still sent and the server's
                // status decides what follows.
                if (codeInput.getText() != null){
                    activeCode = codeInput.getText().toString();
                    // A new task is made per click because an AsyncTask instance can be executed
                    // only once.
                    new ActivationTask().execute();
                }
            }
        });
        // For Marshmallow above
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // restoreSession is left to onRequestPermissionsResult here, because readDeviceId
            // needs READ_PHONE_STATE granted at runtime on these versions.
            requestPermissions();
        } else {
            restoreSession();
        }
    }

    /**
     * Must run before any ActivationTask, since the task's query and its post-execute step both
     * use AppSettings.deviceId and AppSettings.editor, which are set here.
     */
    public void restoreSession() {
        AppSettings.deviceId = readDeviceId();
        AppSettings.preferences = getSharedPreferences("user_info", 0);
        AppSettings.editor = AppSettings.preferences.edit();
        AppSettings.deviceId = readDeviceId();
        AppSettings.store = new SessionHelper(this);

        // The default is an empty string, so a missing or blank saved code takes the else branch
        // and shows the manual entry controls.
        if (AppSettings.preferences.getString("active_code", "").length() != 0){
            activeCode = AppSettings.preferences.getString("active_code", "");
            welcomeLabel.setText("Activating");
            // The label changes at once, but the loading panel and the task only start 500 ms
            // later, on the main thread's Handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingPanel.setVisibility(View.VISIBLE);
                    new ActivationTask().execute();
                }
            }, 500);
        } else {
            codeInput.setVisibility(View.VISIBLE);
            activateButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tries each source in turn and keeps the first non-null one: telephony device id, subscriber
     * id, Wi-Fi MAC address, then Settings.Secure ANDROID_ID. It returns null only when all four
     * are null, and callers send the same value as both mac and sn.
     */
    public String readDeviceId() {
        String deviceId = null;
        TelephonyManager telephonyManager = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE));

        deviceId = telephonyManager.getDeviceId();
        if (deviceId == null) {
            deviceId = telephonyManager.getSubscriberId();
            if (deviceId == null) {
                WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                deviceId = wifiInfo.getMacAddress();
                if (deviceId == null) {
                    deviceId = android.provider.Settings.Secure.getString(getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID);
                    if (deviceId == null) {
                        deviceId = null;
                    }
                }
            }
        }

        return deviceId;
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled; results for any other code are ignored.
        switch (requestCode) {
            case 1: {
                // The network is granted without asking; reading the device id needs the phone state.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                    restoreSession();
                } else {
                    // Denying the first permission or READ_PHONE_STATE closes the screen without
                    // any activation attempt.
                    finish();
                }
            }
        }
    }

    /**
     * doInBackground runs off the main thread and returns the parsed JSON or null; onPostExecute
     * then runs on the main thread and is the only step that touches views.
     */
    protected class ActivationTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... params) {
            BufferedReader reader=null;

            String codeParam = "&code=" + activeCode;
            String macParam = "&mac=" + AppSettings.deviceId;
            String snParam = "&sn=" + AppSettings.deviceId;
            String groupsParam = "&group=1";
            // Parameters are appended to AppSettings.baseUrl exactly as they are, so the base must
            // already end where a query parameter can follow. For example code ABC gives a query
            // ending in mode=active&code=ABC&mac=<id>&sn=<id>&group=1.
            String initURL = AppSettings.baseUrl + "mode=active" + codeParam + macParam + snParam + groupsParam;

            try
            {
                // Defined URL  where to send data
                URL url = new URL(initURL);

                URLConnection conn = url.openConnection();
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                // readLine drops line ends and the lines are joined without a separator, which the
                // JSON parser does not need.
                StringBuffer sb = new StringBuffer();
                String line = null;

                // Read Server Response
                while((line = reader.readLine()) != null)
                {
                    // Append server response in string
                    sb.append(line);
                }

                return new JSONObject(sb.toString());
            }
            catch(Exception ex)
            {
                // Any failure here, whether connection, read or malformed JSON, is logged and
                // turned into null, which onPostExecute treats as no response.
                Log.e("App", "yourDataTask", ex);
                return null;
            }
            finally
            {
                // Runs on both the success and failure paths; reader is still null when the
                // connection failed before it was created.
                try
                {
                    if (reader != null){
                        reader.close();
                    }
                }
                catch(IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            try {
                // A null response leaves the screen as it is, loading panel included.
                if (response != null) {
                    // Statuses 0 and 1 both save the trimmed code, the "expire" value and the
                    // device id, then open MainActivity; 1 also sets the label first. Statuses 2
                    // to 4 show the server message and reveal manual entry. Any other status only
                    // hides the loading panel.
                    if (response.getInt("status") == 0) {
                        AppSettings.editor.putString("active_code", activeCode.trim());
                        AppSettings.editor.putString("expired_time", response.getString("expire"));
                        AppSettings.editor.putString("mac", AppSettings.deviceId);
                        // commit() writes synchronously, so MainActivity finds "active_code"
                        // already saved when its onCreate reads it.
                        AppSettings.editor.commit();
                        Toast.makeText(getApplicationContext(), "This account is valid until" + response.getString("expire"), Toast.LENGTH_LONG).show();
                        Intent dashboard = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(dashboard);
                        // finish() removes this screen from the back stack, so Back from the
                        // dashboard does not return to activation.
                        finish();
                    } else if (response.getInt("status") == 1) {
                        welcomeLabel.setText(response.getString("message"));
                        AppSettings.editor.putString("active_code", activeCode.trim());
                        AppSettings.editor.putString("expired_time", response.getString("expire"));
                        AppSettings.editor.putString("mac", AppSettings.deviceId);
                        AppSettings.editor.commit();
                        Toast.makeText(getApplicationContext(), "This account is valid until" + response.getString("expire"), Toast.LENGTH_LONG).show();
                        Intent dashboard = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(dashboard);
                        finish();
                    } else if (response.getInt("status") == 2) {
                        welcomeLabel.setText(response.getString("message"));
                        codeInput.setVisibility(View.VISIBLE);
                        activateButton.setVisibility(View.VISIBLE);
                    } else if (response.getInt("status") == 3) {
                        welcomeLabel.setText(response.getString("message"));
                        codeInput.setVisibility(View.VISIBLE);
                        activateButton.setVisibility(View.VISIBLE);
                    } else if (response.getInt("status") == 4) {
                        welcomeLabel.setText(response.getString("message"));
                        codeInput.setVisibility(View.VISIBLE);
                        activateButton.setVisibility(View.VISIBLE);
                    }

                    loadingPanel.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                // A missing "status", "expire" or "message" key throws inside the branch; the rest
                // of that branch, including hiding the loading panel, is then skipped.
                Log.e("App", "Failure", e);
            }
        }
    }
}
