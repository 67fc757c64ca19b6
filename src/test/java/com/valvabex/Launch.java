/*
 * Test helpers that every Robolectric test goes through. login starts the stub panel once, points
 * AppSettings.baseUrl at its port and answers LoginActivity's permission request. start and home
 * build on login to reach later screens. await and advance drive the paused main looper: await
 * idles it until a condition holds, giving Volley's threads time to answer, and advance runs
 * posted work whose delay falls within the given span. volleyThreads lets a test check that a
 * screen's queue has stopped.
 */
package com.valvabex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.android.volley.NetworkDispatcher;
import com.sun.net.httpserver.HttpServer;
import com.valvabex.catalog.AppSettings;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import panel.PanelServer;

/**
 * Shared by the tests and Start: the stub panel server, the launch behind the activation check
 * and the main looper, which delivers the server's answers only while it is idled.
 */
public final class Launch {
    /**
     * Started on first use and kept for the rest of the run, so later tests reuse the same stub.
     */
    private static HttpServer server;

    /** Launches LoginActivity against the stub and answers its permission request. */
    static LoginActivity login(boolean grant) throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back below.
            server = PanelServer.start(0, Paths.get("stubs/panel-data.tsv"));
        }
        // Rewritten on every call, so each launch targets the stub whatever the field held before.
        AppSettings.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/?";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting in the shadow application as well makes later permission checks pass, not
            // just the result array given to the callback.
            shadowOf(login.getApplication()).grantPermissions(request.requestedPermissions);
        }
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Taking the dialog intent here means a test's next getNextStartedActivity returns what
        // the test itself started.
        shadowOf(login).getNextStartedActivity(); // the system's permission dialog
        return login;
    }

    /** Starts an activity the way every screen past activation is reached: behind the check. */
    static <T extends Activity> T start(Class<T> type) throws IOException {
        login(true);
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The home screen once its timed load has run through. */
    static MainActivity home() throws Exception {
        // These statics outlive a test, so they are cleared to make the waits below depend on this
        // launch's loads. The other lists are left as they are.
        AppSettings.latestSeries.clear();
        AppSettings.latestMovies.clear();
        AppSettings.movieCategoriesOne.clear();
        AppSettings.movieCategoriesTwo.clear();
        MainActivity main = start(MainActivity.class);
        await(() -> !AppSettings.latestSeries.isEmpty() && !AppSettings.seriesCategories.isEmpty());
        // Each advance runs the delayed step MainActivity posted, which starts the next load that
        // the following wait watches for.
        advance(1500);
        await(() -> !AppSettings.liveCategories.isEmpty());
        advance(1000);
        await(() -> !AppSettings.latestMovies.isEmpty() && !AppSettings.movieCategories.isEmpty()
                && !AppSettings.movieCategoriesOne.isEmpty() && !AppSettings.movieCategoriesTwo.isEmpty());
        advance(1500);
        return main;
    }

    /** Idles the main looper until the condition holds, for 10 seconds at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is wall-clock time, since the answers come from real server threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("no answer in time");
            }
            // The pause lets Volley's threads finish a request before the looper is idled again.
            Thread.sleep(20);
        }
    }

    /** The live request threads of every Volley queue. */
    static int volleyThreads() {
        int threads = 0;
        // Counts the NetworkDispatcher threads alive in the whole JVM, so a queue left running by
        // any screen adds to the total.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            threads += thread instanceof NetworkDispatcher ? 1 : 0;
        }
        return threads;
    }

    /** Runs what was posted for the coming milliseconds. */
    static void advance(long millis) {
        // idleFor moves the looper's clock forward, so work posted with a delay of up to millis
        // runs now.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
