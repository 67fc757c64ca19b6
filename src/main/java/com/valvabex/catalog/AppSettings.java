/*
 * Holds the app's shared state in static fields that screens read and write directly. A value set
 * by one screen is what the next screen reads when it starts, so setting a field must come before
 * starting the screen that uses it.
 */
package com.valvabex.catalog;

import android.content.SharedPreferences;

import com.valvabex.model.Category;
import com.valvabex.model.Channel;
import com.valvabex.model.Genre;
import com.valvabex.model.Stream;
import com.valvabex.model.Year;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens: the session set up by LoginActivity, the catalog filled by
 * CatalogLoader and the current choices.
 */
public class AppSettings
{
    /** The panel server; each request appends "mode=..." to it. */
    public static String baseUrl = "http://127.0.0.1:8080/?";

    /**
     * Sent as both the mac and the sn parameter of panel requests.
     */
    public static String deviceId;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    public static SessionHelper store;

    /**
     * Every live channel in one list; LiveActivity builds its FAVOURITE category from it.
     */
    public static List<Channel> channels = new ArrayList<Channel>();
    public static List<Category> liveCategories = new ArrayList<Category>();
    public static List<Category> movieCategories = new ArrayList<Category>();
    public static List<Category> movieCategoriesOne = new ArrayList<Category>();
    public static List<Category> movieCategoriesTwo = new ArrayList<Category>();
    public static List<Category> seriesCategories = new ArrayList<Category>();
    public static List<Stream> latestMovies = new ArrayList<Stream>();
    public static List<Stream> latestSeries = new ArrayList<Stream>();
    public static List<Year> years = new ArrayList<Year>();
    public static List<Genre> genres = new ArrayList<Genre>();
    public static int channelStatus;
    /**
     * Position of the last chosen live category in LiveActivity's filtered list, restored when
     * that screen opens again.
     */
    public static int channelIndex;

    /**
     * Chooses the category list in MoviesActivity: 2, 3 and 5 pick the extra movie lists and the
     * series. Value 5 also sends taps to SeriesDetailsActivity.
     */
    public static int moviesSection;
    /**
     * A movie, series or episode id, depending on the screen that set it; MovieDetails and
     * SeriesDetailsActivity read it.
     */
    public static int selectedMovieId;
    /**
     * Set just before VodActivity starts, which plays it.
     */
    public static String streamUrl;
}
