/*
 * Robolectric tests for LoginActivity against the stub panel. They cover a typed code the panel
 * refuses, a saved code resent after a delay, and permission answers that must close the screen.
 * Launch.login answers the permission request, while the last test answers it by hand so it can
 * grant only part of it.
 */
package com.valvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.valvabex.catalog.AppSettings;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void typedCodeIsRefusedAndTheMessageShows() throws Exception {
        final LoginActivity login = Launch.login(true);
        assertEquals(View.VISIBLE, login.codeInput.getVisibility());
        assertEquals(View.VISIBLE, login.activateButton.getVisibility());

        login.codeInput.setText("123456");
        login.activateButton.performClick();
        // The message comes with the panel's answer, so the looper is idled until the label has
        // text.
        Launch.await(() -> login.welcomeLabel.getText().length() > 0);

        assertEquals("Invalid activation code", login.welcomeLabel.getText().toString());
        assertEquals(View.VISIBLE, login.codeInput.getVisibility());
        // A refused code is not saved to preferences.
        assertEquals("", AppSettings.preferences.getString("active_code", ""));
        assertFalse(login.isFinishing());
    }

    @Test
    public void savedCodeIsSentAgainAfterTheDelay() throws Exception {
        // Saving a code before launch makes the screen skip the input and resend the saved code.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                .putString("active_code", "111111").commit();
        final LoginActivity login = Launch.login(true);
        assertEquals("Activating", login.welcomeLabel.getText().toString());
        assertEquals(View.GONE, login.codeInput.getVisibility());

        // The resend is posted with a delay. Advancing 500 ms runs it, and the wait then covers
        // the network reply.
        Launch.advance(500);
        Launch.await(() -> !login.welcomeLabel.getText().toString().equals("Activating"));

        assertEquals("This code has expired", login.welcomeLabel.getText().toString());
        assertEquals(View.VISIBLE, login.codeInput.getVisibility());
        assertEquals(View.GONE, login.loadingPanel.getVisibility());
    }

    @Test
    public void deniedPermissionsCloseTheScreen() throws Exception {
        assertTrue(Launch.login(false).isFinishing());
    }

    @Test
    public void deniedPhoneStateClosesTheScreenThoughTheNetworkIsGranted() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[] asked = shadowOf(login).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Only the first permission asked for is granted, both in the result array and in the
        // shadow application.
        results[0] = PackageManager.PERMISSION_GRANTED;
        shadowOf(login.getApplication()).grantPermissions(asked[0]);
        // The phone-state check is made to fail separately, through the TelephonyManager shadow.
        shadowOf(login.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        // Request code 1 is passed directly here, whereas Launch.login reads the code from the
        // request.
        login.onRequestPermissionsResult(1, asked, results);
        assertTrue(login.isFinishing());
    }
}
