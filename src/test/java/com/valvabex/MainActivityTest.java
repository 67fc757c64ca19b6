package com.valvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;
import com.valvabex.catalog.AppSettings;
import com.valvabex.catalog.CatalogLoader;
import com.valvabex.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static String names(List<Category> categories) {
        StringBuilder names = new StringBuilder();
        for (Category category : categories) {
            names.append(category.getName()).append(category.getStreams() == null ? "" : "" + category.getStreams().size())
                    .append(category.getChannels() == null ? "" : "" + category.getChannels().size()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void loadsTheCatalogAndShowsTheLatestRows() throws Exception {
        MainActivity main = Launch.home();
        assertEquals(View.GONE, main.loadingPanel.getVisibility());
        assertEquals(View.VISIBLE, main.dataPanel.getVisibility());

        assertEquals("FAVOURITE0 News3 Sports2 Kids2", names(AppSettings.liveCategories));
        assertEquals(1, AppSettings.channelStatus);
        assertEquals(8, AppSettings.channels.size());
        assertEquals("Action2 Comedy2 Documentaries2 FAVOURITE0", names(AppSettings.movieCategories));
        assertEquals("Classic Plays1 Modern Plays1 FAVOURITE0", names(AppSettings.movieCategoriesOne));
        assertEquals("Title Matches1 Tag Teams1 FAVOURITE0", names(AppSettings.movieCategoriesTwo));
        assertEquals("Drama Series2 Comedy Series1 FAVOURITE0", names(AppSettings.seriesCategories));
        assertEquals("[All, 2022, 2021, 2020, 2019]", AppSettings.years.toString());
        assertEquals("[All, Action, Comedy, Documentary]", AppSettings.genres.toString());

        RecyclerView series = (RecyclerView) main.findViewById(R.id.latestSeriesList);
        RecyclerView movies = (RecyclerView) main.findViewById(R.id.latestMovieList);
        assertEquals(3, series.getAdapter().getItemCount());
        assertEquals(10, movies.getAdapter().getItemCount());

        movies.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(MovieDetails.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1004, AppSettings.selectedMovieId);

        series.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(SeriesDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(501, AppSettings.selectedMovieId);

        int threads = Launch.volleyThreads();
        Launch.home();
        assertEquals(threads, Launch.volleyThreads());
    }

    @Test
    public void theLatestRowsWaitForASlowServer() throws Exception {
        Launch.login(true);
        final String panel = AppSettings.baseUrl;
        final CountDownLatch answer = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                return;
            }
            byte[] body = new URL(panel + exchange.getRequestURI().getRawQuery()).openStream().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        slow.start();
        AppSettings.baseUrl = "http://127.0.0.1:" + slow.getAddress().getPort() + "/?";
        AppSettings.latestSeries.clear();
        AppSettings.latestMovies.clear();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Launch.advance(4000);
        assertEquals(View.GONE, main.dataPanel.getVisibility());

        answer.countDown();
        Launch.await(() -> {
            Launch.advance(500);
            return main.dataPanel.getVisibility() == View.VISIBLE;
        });
        RecyclerView movies = (RecyclerView) main.findViewById(R.id.latestMovieList);
        assertEquals(10, movies.getAdapter().getItemCount());
        assertTrue(movies.getChildCount() > 0);
        assertEquals(View.GONE, main.loadingPanel.getVisibility());
        slow.stop(0);
    }

    @Test
    public void anUnreachableServerIsLoggedWhileChannelsLoad() throws Exception {
        Launch.login(true);
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        AppSettings.baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/?";
        new CatalogLoader(RuntimeEnvironment.getApplication(), "", "", "", false).loadChannels();
        Launch.await(() -> !ShadowLog.getLogsForTag("App").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("App").get(0).throwable instanceof VolleyError);
    }

    @Test
    public void youtubeOpensTheAppWhenInstalledElseItsStorePage() throws Exception {
        MainActivity main = Launch.home();
        main.youtubeButton.performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.google.android.youtube", store.getDataString());

        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(main.getPackageManager()).installPackage(youtube);
        main.youtubeButton.performClick();
        Intent app = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, app.getAction());
        assertEquals("com.google.android.youtube", app.getPackage());
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        MainActivity main = Launch.home();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to close the App", shadowOf(dialog).getMessage().toString());
        assertFalse(main.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Launch.advance(0);
        assertTrue(main.isFinishing());
    }
}
