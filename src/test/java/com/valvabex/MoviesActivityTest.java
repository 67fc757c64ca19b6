package com.valvabex;

import static com.valvabex.LiveActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.valvabex.catalog.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoviesActivityTest {

    static MoviesActivity open(MainActivity main, Button section) {
        section.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MoviesActivity.class, intent).setup().get();
    }

    @Test
    public void aSectionListsItsCategoriesAndAnItemOpensItsDetails() throws Exception {
        MainActivity main = Launch.home();
        assertEquals("Classic Plays, Modern Plays, FAVOURITE", rows(open(main, main.theatreButton).categoryList.getAdapter()));
        assertEquals("Title Matches, Tag Teams, FAVOURITE", rows(open(main, main.wrestlingButton).categoryList.getAdapter()));
        assertEquals("Action, Comedy, Documentaries, FAVOURITE", rows(open(main, main.documentaryButton).categoryList.getAdapter()));

        MoviesActivity movies = open(main, main.moviesButton);
        assertEquals("Action, Comedy, Documentaries, FAVOURITE", rows(movies.categoryList.getAdapter()));
        assertEquals("Fast Road, Iron Harbour", rows(movies.movieList.getAdapter()));
        movies.categoryList.performItemClick(null, 1, 0);
        assertEquals("Laugh Track, Wedding Mix-up", rows(movies.movieList.getAdapter()));

        movies.movieList.performItemClick(null, 1, 0);
        assertEquals(1003, AppSettings.selectedMovieId);
        assertEquals(MovieDetails.class.getName(), shadowOf(movies).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchYearAndGenreFilterTheItems() throws Exception {
        MainActivity main = Launch.home();
        final MoviesActivity movies = open(main, main.moviesButton);
        movies.searchInput.setText("ROAD");
        Launch.await(() -> rows(movies.movieList.getAdapter()).equals("Fast Road"));

        movies.yearSpinner.setSelection(4);
        Launch.await(() -> rows(movies.movieList.getAdapter()).equals("Iron Harbour"));
        movies.yearSpinner.setSelection(0);
        Launch.await(() -> movies.movieList.getAdapter().getCount() == 2);
        movies.genreSpinner.setSelection(2);
        Launch.await(() -> movies.movieList.getAdapter().getCount() == 0);
    }

    @Test
    public void seriesSectionSearchesAndKeepsFavourites() throws Exception {
        MainActivity main = Launch.home();
        final MoviesActivity series = open(main, main.seriesButton);
        assertEquals("Drama Series, Comedy Series, FAVOURITE", rows(series.categoryList.getAdapter()));
        assertEquals("Harbour Lights, Night Shift", rows(series.movieList.getAdapter()));
        series.searchInput.setText("none such");
        Launch.await(() -> series.movieList.getAdapter().getCount() == 0);

        series.categoryList.performItemClick(null, 0, 0);
        series.movieList.getOnItemLongClickListener().onItemLongClick(series.movieList, null, 1, 0);
        series.categoryList.performItemClick(null, 2, 0);
        assertEquals("Night Shift", rows(series.movieList.getAdapter()));

        series.movieList.performItemClick(null, 0, 0);
        assertEquals(501, AppSettings.selectedMovieId);
        assertEquals(SeriesDetailsActivity.class.getName(), shadowOf(series).getNextStartedActivity().getComponent().getClassName());
    }
}
