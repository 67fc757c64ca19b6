/*
 * Robolectric tests for the two detail screens, run against the stub panel that Launch starts.
 * Each test sets AppSettings.selectedMovieId, logs in with permissions granted, builds the screen,
 * and idles the main looper until the server's answer has filled it. Both tests note the Volley
 * thread count first and wait for it to return after the screen is destroyed, which checks that
 * the screen stops the queue it made.
 */
package com.valvabex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.valvabex.adapter.ImageLoaderHolder;
import com.valvabex.catalog.AppSettings;
import com.valvabex.model.Option;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void movieDetailsShowTheInfoAndItsExistingQualitiesPlay() throws Exception {
        AppSettings.selectedMovieId = 1001;
        // Creating the shared loader before counting puts its queue's threads in the baseline, so
        // the final count compares like with like.
        ImageLoaderHolder.getInstance(); // its queue serves the whole app
        int threads = Launch.volleyThreads();
        Launch.login(true);
        ActivityController<MovieDetails> controller = Robolectric.buildActivity(MovieDetails.class).setup();
        final MovieDetails details = controller.get();
        final View screen = details.getWindow().getDecorView();
        // The title is set only when the details answer arrives, so a non-empty title marks the
        // screen as filled.
        Launch.await(() -> text(screen, R.id.movieTitle).length() > 0);

        assertEquals("Iron Harbour", text(screen, R.id.movieTitle));
        assertEquals("7.1 2019 01:35:00 Action", text(screen, R.id.ratingText) + " " + text(screen, R.id.year) + " "
                + text(screen, R.id.duration) + " " + text(screen, R.id.genre));
        assertEquals("The story of Iron Harbour.", text(screen, R.id.movieDetails));
        assertEquals("A. Actor, B. Actor", text(screen, R.id.cast));
        // The stub offers the 480 and 720 versions of movie 1001 but not 1080, and only those two
        // get visible buttons.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.p480).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.p720).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.p1080).getVisibility());

        screen.findViewById(R.id.p720).performClick();
        // The intent the click started is replayed into a VodActivity, whose VideoView shows which
        // URL is played.
        VodActivity vod = Robolectric.buildActivity(VodActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("http://127.0.0.1/vod/1001/720p.mp4",
                shadowOf((VideoView) vod.findViewById(R.id.videoView)).getVideoURIString());

        controller.destroy();
        Launch.await(() -> Launch.volleyThreads() == threads);
    }

    @Test
    public void seriesDetailsListTheEpisodesAndOneOpensItsDetails() throws Exception {
        AppSettings.selectedMovieId = 500;
        int threads = Launch.volleyThreads();
        Launch.login(true);
        ActivityController<SeriesDetailsActivity> controller = Robolectric.buildActivity(SeriesDetailsActivity.class).setup();
        SeriesDetailsActivity series = controller.get();
        final ListView episodes = (ListView) series.findViewById(R.id.episodeList);
        // Series 500 has two episodes in the stub. Item 1 is the second one in server order.
        Launch.await(() -> episodes.getAdapter().getCount() == 2);
        assertEquals("Harbour Lights S1E2", ((Option) episodes.getAdapter().getItem(1)).getLabel());

        episodes.performItemClick(null, 1, 0);
        // The tapped episode's id, 2001, replaces the series id before MovieDetails starts.
        assertEquals(2001, AppSettings.selectedMovieId);
        assertEquals(MovieDetails.class.getName(), shadowOf(series).getNextStartedActivity().getComponent().getClassName());

        controller.destroy();
        Launch.await(() -> Launch.volleyThreads() == threads);
    }
}
