/*
 * Home screen shown after activation: it builds query fragments from the saved code and device id,
 * runs a CatalogLoader, and opens other screens from its buttons and two lists. startLoading
 * spaces the loader's three loads out in time, then polls until AppSettings.latestSeries and
 * latestMovies both hold items before binding them to horizontal lists. Choices reach other
 * screens through static AppSettings fields, selectedMovieId for a tapped item and moviesSection
 * for a section button, rather than through intent extras. A settings password is created on first
 * use and must be entered before SettingsActivity opens.
 */
package com.valvabex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvabex.adapter.GroupRecyclerAdapter;
import com.valvabex.adapter.MovieAdapter;
import com.valvabex.adapter.MovieRecyclerAdapter;
import com.valvabex.catalog.AppSettings;
import com.valvabex.catalog.CatalogLoader;

import java.util.List;

/**
 * Implements both list listener interfaces so the two lists report taps back here: the movie list
 * through onItemClick and the series list through onItemAction.
 */
public class MainActivity extends Activity implements MovieRecyclerAdapter.OnItemClickListener, GroupRecyclerAdapter.OnItemActionListener {
    Button tvButton;
    Button moviesButton;
    Button theatreButton;
    Button wrestlingButton;
    Button documentaryButton;
    Button seriesButton;
    Button youtubeButton;
    Button settingsButton;

    LinearLayout loadingPanel;
    LinearLayout dataPanel;

    MovieAdapter adapter = null;

    private GroupRecyclerAdapter seriesAdapter;
    private MovieRecyclerAdapter movieAdapter;

    /**
     * Query fragments are built once in onCreate from the saved code and the device id and passed
     * to CatalogLoader; mac and sn carry the same id.
     */
    private String activeCode;
    private String macParam;
    private String codeParam;
    private String snParam;

    /**
     * Set to true in onCreate only when no password has been saved yet, before startLoading passes
     * it to CatalogLoader.
     */
    private boolean firstRun = false;

    /**
     * The loads start at 0, 1500 and 2500 ms, and list binding first checks at 4000 ms, then every
     * 500 ms; everything is posted to the main thread, so the checks never overlap.
     */
    public void startLoading() {
        loadingPanel.setVisibility(View.VISIBLE);
        final CatalogLoader loader = new CatalogLoader(getApplicationContext(), codeParam, macParam, snParam, firstRun);

        loader.loadSeries();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loader.loadChannels();
            }
        }, 1500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loader.loadMovies();
            }
        }, 2500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // On a slow network the latest rows are not in yet: look again a moment later.
                if (!isFinishing() && (AppSettings.latestSeries.isEmpty() || AppSettings.latestMovies.isEmpty())) {
                    // Reposting this same Runnable keeps polling until both lists have items. If
                    // the activity is finishing the check is false and the code goes straight on
                    // to bind the lists.
                    new Handler().postDelayed(this, 500);
                    return;
                }
                setupSeriesList();
                setupMovieList();

                loadingPanel.setVisibility(View.GONE);
                dataPanel.setVisibility(View.VISIBLE);
            }
        }, 4000);

    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes AppSettings.latestMovies, the list the adapter was built on; the item's
        // id string must parse as an int or this throws NumberFormatException.
        AppSettings.selectedMovieId = Integer.parseInt(AppSettings.latestMovies.get(position).getId());
        Intent intent = new Intent(MainActivity.this, MovieDetails.class);
        startActivity(intent);
    }

    /**
     * Scans every installed application's package name and returns true on the first exact match.
     */
    public boolean isPackageInstalled(String packageName) {
        PackageManager pm = this.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);

        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals(packageName)) return true;
        }
        return false;
    }

    public void setupSeriesList() {
        // Created once and reused on later calls, so it keeps its reference to the
        // AppSettings.latestSeries list it was built with.
        if (seriesAdapter == null) {
            seriesAdapter = new GroupRecyclerAdapter(MainActivity.this, AppSettings.latestSeries);
        }

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.latestSeriesList);
        // Horizontal and not reversed, so the first item is at the left.
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        seriesAdapter.setOnItemActionListener(MainActivity.this);
        recyclerView.setAdapter(seriesAdapter);
    }

    @Override
    public void onItemAction(View view, int position) {
        // Series reuse the selectedMovieId field that movies use, but open SeriesDetailsActivity
        // instead of MovieDetails.
        AppSettings.selectedMovieId = Integer.parseInt(AppSettings.latestSeries.get(position).getId());
        Intent intent = new Intent(MainActivity.this, SeriesDetailsActivity.class);
        startActivity(intent);
    }

    public void setupMovieList() {
        if (adapter == null) {
            movieAdapter = new MovieRecyclerAdapter(MainActivity.this, AppSettings.latestMovies);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.latestMovieList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        movieAdapter.setOnItemClickListener(MainActivity.this);
        recyclerView.setAdapter(movieAdapter);
    }

    /**
     * The dialog stays open until both fields hold the same non-empty text; a mismatch does
     * nothing visible. Saving also stores "showHiddenGroups" as false.
     */
    public void showCreatePasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        View view = getLayoutInflater().inflate(R.layout.dialog_new_password, null);

        final EditText password = (EditText)view.findViewById(R.id.password);
        final EditText confirmPassword = (EditText)view.findViewById(R.id.confirm_password);
        final Button createPassword = (Button)view.findViewById(R.id.createPassword);
        builder.setView(view);

        // The layout's own button is wired after show() and the builder adds no buttons, so the
        // dialog closes through dismiss() or by being cancelled.
        final AlertDialog dialog = builder.create();
        dialog.show();

        createPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String password1 = password.getText().toString();
                String password2 = confirmPassword.getText().toString();
                if (!password1.isEmpty() && password1.equals(password2)) {
                    AppSettings.editor.putString("password", password1);
                    AppSettings.editor.putBoolean("showHiddenGroups", false);
                    AppSettings.editor.commit();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * The entry must be non-empty and equal to the saved "password", whose default is empty, so
     * while no password is saved every attempt fails and settings stay closed.
     */
    public void showEnterPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);

        final EditText password = (EditText)view.findViewById(R.id.password);
        final Button createPassword = (Button)view.findViewById(R.id.createPassword);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.show();

        createPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String password1 = password.getText().toString();
                String password2 = AppSettings.preferences.getString("password", "");
                if (!password1.isEmpty() && password1.equals(password2)) {
                    Intent settings = new Intent(MainActivity.this, SettingsActivity.class);
                    startActivity(settings);
                    dialog.dismiss();
                } else {
                    Toast.makeText(MainActivity.this, "Wrong Password", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // "Yes" is the neutral button and "No" the positive one; only "Yes" finishes the activity,
        // and since the dialog is cancelable, Back simply closes it.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog
                .setCancelable(true)
                .setTitle("Alert!")
                .setNeutralButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setPositiveButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setMessage("Are you sure to close the App")
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tvButton = (Button)findViewById(R.id.btnTv);
        moviesButton = (Button)findViewById(R.id.btnMovies);
        youtubeButton = (Button)findViewById(R.id.btnYoutube);
        theatreButton = (Button)findViewById(R.id.btnTheatre);
        wrestlingButton = (Button)findViewById(R.id.btnWrestling);
        documentaryButton = (Button)findViewById(R.id.btnDocumentary);
        seriesButton = (Button)findViewById(R.id.btnSeries);
        settingsButton = (Button) findViewById(R.id.btnSettings);
        loadingPanel = (LinearLayout)findViewById(R.id.loadingPanel);
        dataPanel = (LinearLayout) findViewById(R.id.mainActivityData);

        // Relies on AppSettings.preferences and deviceId already being set, which LoginActivity's
        // restoreSession does before this screen opens.
        activeCode = AppSettings.preferences.getString("active_code", "");
        codeParam = "&code=" + activeCode;
        macParam = "&mac=" + AppSettings.deviceId;
        snParam = "&sn=" + AppSettings.deviceId;

        tvButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, LiveActivity.class);
                startActivity(intent);
            }
        });

        moviesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each section button sets its own value from 1 to 5 before opening the same
                // MoviesActivity, which tells that screen which section was chosen.
                AppSettings.moviesSection = 1;
                Intent intent = new Intent(MainActivity.this, MoviesActivity.class);
                startActivity(intent);
            }
        });

        theatreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSettings.moviesSection = 2;
                Intent intent = new Intent(MainActivity.this, MoviesActivity.class);
                startActivity(intent);
            }
        });

        wrestlingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSettings.moviesSection = 3;
                Intent intent = new Intent(MainActivity.this, MoviesActivity.class);
                startActivity(intent);
            }
        });

        documentaryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSettings.moviesSection = 4;
                Intent intent = new Intent(MainActivity.this, MoviesActivity.class);
                startActivity(intent);
            }
        });

        seriesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSettings.moviesSection = 5;
                Intent intent = new Intent(MainActivity.this, MoviesActivity.class);
                startActivity(intent);
            }
        });

        youtubeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When installed, the launcher intent is limited to the YouTube package, and any
                // failure to start it is only printed.
                if (isPackageInstalled("com.google.android.youtube")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setPackage("com.google.android.youtube");
                        startActivity(intent);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // If the YouTube app is not installed, open its store page
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube")));
                }
            }
        });

        settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showEnterPasswordDialog();
            }
        });

        // An empty saved password marks a first run. The create dialog does not block, so loading
        // starts straight away while it is shown.
        if (AppSettings.preferences.getString("password", "").length() == 0) {
            firstRun = true;
            showCreatePasswordDialog();
        }
        startLoading();
    }

}
