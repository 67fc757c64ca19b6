/*
 * Loads the live-channel, movie and series catalogues from one server and parses the JSON replies
 * into model objects. Each URL is built from AppSettings.baseUrl, a mode parameter, the credential
 * and suffix strings and sometimes an extra parameter. Each load is a chain. A stream listing is
 * fetched first into an instance list, and only that reply's callback sends the category requests.
 * Those requests group the streams by matching each category id against a stream's category id.
 * The mode, url and parameter fields are scratch state shared by every step, overwritten each time
 * a URL is built.
 */
package com.valvabex.catalog;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valvabex.model.Category;
import com.valvabex.model.Channel;
import com.valvabex.model.Genre;
import com.valvabex.model.Stream;
import com.valvabex.model.Year;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches channels, movies and series through chained Volley requests. It publishes the results
 * into AppSettings static lists, through one RequestQueue shared by every load. Volley delivers
 * listener callbacks on the main thread, so every list here is written there.
 */
public class CatalogLoader
{
    /**
     * Instance copy of the last channel listing. requestChannelCategories reads it to fill each
     * category, so it must hold the new reply before that request is sent.
     */
    private List<Channel> channels = new ArrayList<Channel>();
    /**
     * Rebuilt as a new list on each packages reply, holding the same Category objects that are
     * appended to AppSettings.liveCategories.
     */
    private List<Category> channelCategories;
    /**
     * These three lists are each replaced by a fresh list on every reply to their request. They
     * hold the same Category objects appended to the matching AppSettings list.
     */
    private List<Category> movieCategoriesOne;
    private List<Category> movieCategoriesTwo;
    private List<Category> movieFilterCategories;
    /**
     * Filled by requestMovieStreams. All three movie category requests read it to pick each
     * category's movies.
     */
    private List<Stream> movies = new ArrayList<Stream>();
    /**
     * Filled by requestSeriesStreams and read by requestSeriesCategories to fill each series
     * category.
     */
    private List<Stream> series = new ArrayList<Stream>();
    private List<Category> seriesCategories;
    /**
     * Static, so it keeps the Context given to whichever constructor created it, and later
     * instances reuse that queue.
     */
    private static RequestQueue requestQueue;
    /**
     * Scratch fields. Each step writes mode and a parameter, then joins them into url. Callbacks
     * reassign them later, so their values at any moment reflect whichever step ran last.
     */
    private String url, mode, parentParam, catIdParam;
    /**
     * Concatenated straight after the mode string with no separator added in between, so any
     * separators must already be part of these values.
     */
    private String username, password, suffix;
    /**
     * When true, live categories are also handed to AppSettings.store as they are built.
     */
    private boolean cacheEnabled = false;
    Context context;

    /**
     * Only stores the request inputs and prepares the queue. Nothing is fetched until a load
     * method is called.
     */
    public CatalogLoader(Context context, String username, String password, String suffix, boolean cacheEnabled) {
        this.context = context;
        this.username = username;
        this.password = password;
        this.suffix = suffix;
        this.cacheEnabled = cacheEnabled;
        // One queue serves every request of every load, so its threads start only once.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
    }

    /**
     * Starts the live chain: the channel listing first, then the packages request from its
     * callback. liveCategories is cleared here at the start, so it stays empty from this call
     * until the packages reply is parsed.
     */
    public void loadChannels() {
        AppSettings.liveCategories.clear();
        mode = "mode=channels";
        url = AppSettings.baseUrl + mode + username + password + suffix;
        requestChannelStreams(url);
    }

    /**
     * Replaces AppSettings.latestSeries with one Stream per array entry, taking name and icon from
     * the category fields.
     */
    public void requestLatestSeries(String url) {
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Cleared inside the callback, so the previous entries stay visible until a
                    // reply arrives, and a failed request leaves them untouched.
                    AppSettings.latestSeries.clear();
                    for (int i = 0; i < response.length(); i++) {
                        Stream stream = new Stream();
                        // optJSONObject gives null for a non-object entry, so the next call
                        // throws. The catch logs it, and the list keeps only the entries added
                        // before it.
                        JSONObject jsonCategory = response.optJSONObject(i);
                        stream.setId(jsonCategory.optString("id"));
                        stream.setName(jsonCategory.optString("category_name"));
                        stream.setIcon(jsonCategory.optString("category_icon"));
                        AppSettings.latestSeries.add(stream);
                    }
                } catch (Exception e) {
                    Log.e("App", "Failure", e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("App", "Failure", error);
            }
        });

        requestQueue.add(request);
    }

    /**
     * Sends two independent requests back to back. Volley may answer them in either order, and
     * only the full movie list drives the category requests.
     */
    public void loadMovies()
    {
        // Cleared now. requestMovieFilters appends to it later, once the movie list has arrived.
        AppSettings.movieCategories.clear();
        mode = "mode=movies_latest";
        parentParam = "&parent=all";
        url = AppSettings.baseUrl + mode + username + password + suffix + parentParam;
        requestLatestMovies(url);

        // Reassigning mode and url here does not disturb the first request, which already received
        // its URL as an argument.
        mode = "mode=movies_list";
        catIdParam = "&catid=all";
        url = AppSettings.baseUrl + mode + username + password + suffix + catIdParam;
        requestMovieStreams(url);
    }

    /**
     * Replaces AppSettings.latestMovies with the reply entries, keeping id, display name, icon and
     * category id but not year or genre.
     */
    public void requestLatestMovies(String url) {
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Cleared only once a reply arrives, so an error reply leaves the previous
                    // latest movies in place.
                    AppSettings.latestMovies.clear();
                    for (int i = 0; i < response.length(); i++) {
                        Stream stream = new Stream();
                        JSONObject jsonStream = response.optJSONObject(i);
                        stream.setId(jsonStream.optString("id"));
                        stream.setName(jsonStream.optString("stream_display_name"));
                        stream.setIcon(jsonStream.optString("stream_icon"));
                        stream.setCategoryId(jsonStream.optString("category_id"));
                        AppSettings.latestMovies.add(stream);
                    }
                } catch (Exception e) {
                    Log.e("App", "Failure", e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("App", "Failure", error);
            }
        });

        requestQueue.add(request);
    }

    /**
     * Follows the same shape as loadMovies. The latest series and the full series list go out
     * together, and the series list's callback then requests the categories.
     */
    public void loadSeries()
    {
        // Cleared here because requestSeriesCategories only appends to it.
        AppSettings.seriesCategories.clear();
        mode = "mode=series_latest";
        parentParam = "&parent=all";
        url = AppSettings.baseUrl + mode + username + password + suffix + parentParam;
        // This response goes through requestLatestSeries, so it replaces AppSettings.latestSeries.
        requestLatestSeries(url);

        mode = "mode=series_list";
        catIdParam = "&catid=all";
        url = AppSettings.baseUrl + mode + username + password + suffix + catIdParam;
        requestSeriesStreams(url);
    }

    /**
     * Builds the live categories from the packages reply. Each category gets the channels whose
     * category id equals its own id, and every category is compared against every channel. For
     * example, channels with category ids 5, 5 and 9 against categories 5, 9 and 12 give 2, 1 and
     * 0 channels.
     */
    public void requestChannelCategories(String url) {
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // A fresh list on each reply, whereas AppSettings.liveCategories is only
                    // appended to here; it relies on loadChannels having cleared it.
                    channelCategories = new ArrayList<>();

                    // Empty placeholder category for favourites, listed first
                    Category favCategory = new Category();
                    favCategory.setName("FAVOURITE");
                    favCategory.setId("0");
                    favCategory.setChannels(new ArrayList<Channel>());

                    channelCategories.add(favCategory);

                    AppSettings.liveCategories.add(favCategory);
                    if(cacheEnabled) {
                        // The store receives categories in the same order as liveCategories,
                        // with FAVOURITE first.
                        AppSettings.store.addCategory(favCategory);
                    }

                    // With three entries in the reply, liveCategories ends with four categories:
                    // FAVOURITE at index 0, then the reply's categories in reply order.
                    for (int i = 0; i < response.length(); i++) {

                        Category category = new Category();

                        JSONObject jsonCategory = response.optJSONObject(i);
                        category.setName(jsonCategory.optString("category_name"));
                        category.setIcon(jsonCategory.optString("category_icon"));
                        category.setId(jsonCategory.optString("id"));

                        List<Channel> channelObjects = new ArrayList<>();
                        for(int j = 0; j < channels.size(); j++) {
                            // The matched Channel objects are the same instances held in
                            // AppSettings.channels, added by reference.
                            if(jsonCategory.optString("id").equals(channels.get(j).getCategoryId())) {
                                channelObjects.add(channels.get(j));
                            }
                        }
                        category.setChannels(channelObjects);
                        channelCategories.add(category);

                        AppSettings.liveCategories.add(category);
                        if(cacheEnabled) {
                            AppSettings.store.addCategory(category);
                        }

                    }

                    // Set only after the loop ends. An exception partway through leaves these two
                    // values unchanged, while the categories added before it stay in the lists.
                    AppSettings.channelStatus = 1;
                    AppSettings.channelIndex = 0;

                } catch (Exception e) {
                    Log.e("App", "Failure", e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("App", "Failure", error);
            }
        });

        requestQueue.add(request);
    }

    /**
     * Replaces both channel lists with the reply, then sends the packages request from inside the
     * callback. This ordering means category grouping always sees the new channels.
     */
    public void requestChannelStreams(String url) {
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Both lists are cleared together and receive the same Channel objects in
                    // reply order.
                    channels.clear();
                    AppSettings.channels.clear();
                    for (int i = 0; i < response.length(); i++) {
                        Channel channel = new Channel();
                        JSONObject jsonChannel = response.optJSONObject(i);
                        channel.setId(jsonChannel.optString("id"));
                        channel.setViewOrder(jsonChannel.optString("view_order"));
                        channel.setName(jsonChannel.optString("stream_display_name"));
                        channel.setIcon(jsonChannel.optString("stream_icon"));
                        channel.setUrl(jsonChannel.optString("stream_url"));
                        channel.setCategoryId(jsonChannel.optString("category_id"));

                        channels.add(channel);
                        AppSettings.channels.add(channel);
                    }

                    // The field is named through CatalogLoader.this because a plain url here
                    // refers to the enclosing method's parameter. As a captured local, that
                    // parameter cannot be assigned.
                    mode = "mode=packages";
                    CatalogLoader.this.url = AppSettings.baseUrl + mode + username + password + suffix;
                    // If parsing threw earlier, the catch skips this call, and no categories are
                    // requested.
                    requestChannelCategories(CatalogLoader.this.url);

                } catch (Exception e) {
                    Log.e("App", "Failure", e);
                }
            }
        }, new Response.ErrorListener() {
            // A failure is logged and not retried. The chain stops, packages are never requested
            // and liveCategories stays as cleared.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("App", "Failure", error);
            }
        });

        requestQueue.add(request);
    }

    /**
     * Fills the movie list, then sends three category requests to mode movies_cat with different
     * parent values. They go out from this callback so each grouping runs only after movies holds
     * the new reply.
     */
    public void requestMovieStreams(String url) {
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {

                    // Only the instance list is refilled; no AppSettings list receives the full
                    // movie listing.
                    movies.clear();
                    for (int i = 0; i < response.length(); i++) {
                        Stream stream = new Stream();
                        JSONObject jsonStream = response.optJSONObject(i);
                        stream.setId(jsonStream.optString("id"));
                        stream.setName(jsonStream.optString("stream_display_name"));
                        stream.setIcon(jsonStream.optString("stream_icon"));
                        stream.setCategoryId(jsonStream.optString("category_id"));
                        // Only this listing sets year and genre on a Stream.
                        stream.setYear(jsonStream.optString("year"));
                        stream.setGenre(jsonStream.optString("genre"));
                        movies.add(stream);
                    }

                    mode = "mode=movies_cat";
                    parentParam = "&parent=3";
                    CatalogLoader.this.url = AppSettings.baseUrl + mode + username + password + suffix + parentParam;

                    // The three requests go out together and may finish in any order. Each writes
                    // to its own AppSettings list.
                    requestMovieFilters(CatalogLoader.this.url);

                    // Cleared before its request is sent, so the list is empty until that reply is
                    // parsed.
                    AppSettings.movieCategoriesOne.clear();
                    parentParam = "&parent=23";
                    CatalogLoader.this.url = AppSettings.baseUrl + mode + username + password + suffix + parentParam;

                    requestMovieCategoriesOne(CatalogLoader.this.url);

                    AppSettings.movieCategoriesTwo.clear();
                    parentParam = "&parent=22";
                    CatalogLoader.this.url = AppSettings.baseUrl + mode + username + password + suffix + parentParam;

                    requestMovieCategoriesTwo(CatalogLoader.this.url);

                } catch (Exception e) {
                    Log.e("App", "Failure", e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("App", "Failure", error);
            }
        });

        requestQueue.add(request);
    }

    /**
     * Parses one object reply holding the arrays cats, years and genres. Years and genres become
     * filter choices with an All entry first; for example, years [2019, 2020] give All, 2019,
     * 2020. toString turns numeric entries into text. Each category gets its movies by id match,
     * and FAVOURITE is appended last.
     */
    public void requestMovieFilters(String url) {
        JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null reply returns before any list is touched.
                if (response == null) {
                    return;
                } else {
                    try {
                        movieFilterCategories = new ArrayList<>();
                        JSONArray jCats = response.optJSONArray("cats");
                        ArrayList<Genre> genres = new ArrayList<>();
                        ArrayList<Year> years = new ArrayList<>();

                        // A missing years array makes optJSONArray return null and the length call
                        // throw. If only genres is missing, AppSettings.years has already been
                        // replaced, while genres keep their old value and no categories are added.
                        JSONArray jYears = response.optJSONArray("years");
                        years.add(new Year("All"));
                        for(int y = 0; y < jYears.length(); y++) {
                            years.add(new Year(jYears.get(y).toString()));
                        }
                        // The whole list is swapped in at once, unlike the category lists, which
                        // are appended to.
                        AppSettings.years = years;

                        JSONArray jGenres = response.optJSONArray("genres");
                        genres.add(new Genre("All"));
                        for(int g = 0; g < jGenres.length(); g++) {
                            genres.add(new Genre(jGenres.get(g).toString()));
                        }
                        AppSettings.genres = genres;

                        for (int k = 0; k < jCats.length(); k++) {
                            Category category = new Category();
                            JSONObject jsonCategory = jCats.optJSONObject(k);
                            category.setName(jsonCategory.optString("category_name"));
                            category.setIcon(jsonCategory.optString("category_icon"));
                            category.setId(jsonCategory.optString("id"));

                            List<Stream> streamObjects = new ArrayList<>();

                            for(int j = 0; j < movies.size(); j++) {
                                // An exception for one movie is swallowed, so only that movie is
                                // skipped and the scan goes on.
                                try {
                                    if(jsonCategory.optString("id").equals(movies.get(j).getCategoryId())) {
                                        streamObjects.add(movies.get(j));
                                    }
                                } catch (Exception e) { }
                            }

                            category.setStreams(streamObjects);
                            movieFilterCategories.add(category);

                            AppSettings.movieCategories.add(category);
                        }

                        // FAVOURITE goes after every reply category here, the reverse of the live
                        // list, where it comes first. It has id 0 and an empty stream list that
                        // matching never fills.
                        Category favCategory = new Category();
                        favCategory.setName("FAVOURITE");
                        favCategory.setId("0");
                        favCategory.setStreams(new ArrayList<Stream>());

                        movieFilterCategories.add(favCategory);

                        AppSettings.movieCategories.add(favCategory);
                    } catch (Exception e) {
                        Log.e("App", "Failure", e);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("App", "Failure", error);
            }
        });
        requestQueue.add(request);
    }

    /**
     * Does the same category grouping as requestMovieFilters without years or genres. It feeds
     * AppSettings.movieCategoriesOne; requestMovieStreams calls it with parent 23.
     */
    public void requestMovieCategoriesOne(String url) {
        JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    return;
                } else {
                    try {
                        movieCategoriesOne = new ArrayList<>();
                        // If the reply lacks cats, jCats is null and the loop throws before
                        // anything is added; the catch logs it.
                        JSONArray jCats = response.optJSONArray("cats");

                        for (int k = 0; k < jCats.length(); k++) {
                            Category category = new Category();
                            JSONObject jsonCategory = jCats.optJSONObject(k);
                            category.setName(jsonCategory.optString("category_name"));
                            category.setIcon(jsonCategory.optString("category_icon"));
                            category.setId(jsonCategory.optString("id"));

                            List<Stream> streamObjects = new ArrayList<>();

                            for(int j = 0; j < movies.size(); j++) {
                                try {
                                    if(jsonCategory.optString("id").equals(movies.get(j).getCategoryId())) {
                                        streamObjects.add(movies.get(j));
                                    }
                                } catch (Exception e) { }
                            }

                            category.setStreams(streamObjects);
                            movieCategoriesOne.add(category);

                            AppSettings.movieCategoriesOne.add(category);
                        }

                        // Appended after the reply's categories, so FAVOURITE is the last entry
                        // whenever parsing completes.
                        Category favCategory = new Category();
                        favCategory.setName("FAVOURITE");
                        favCategory.setId("0");
                        favCategory.setStreams(new ArrayList<Stream>());

                        movieCategoriesOne.add(favCategory);

                        AppSettings.movieCategoriesOne.add(favCategory);
                    } catch (Exception e) {
                        Log.e("App", "Failure", e);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("App", "Failure", error);
            }
        });
        requestQueue.add(request);
    }

    /**
     * Does the same work as requestMovieCategoriesOne, for the reply that requestMovieStreams
     * requests with parent 22, filling AppSettings.movieCategoriesTwo.
     */
    public void requestMovieCategoriesTwo(String url) {
        JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    return;
                } else {
                    try {
                        movieCategoriesTwo = new ArrayList<>();
                        JSONArray jCats = response.optJSONArray("cats");

                        for (int k = 0; k < jCats.length(); k++) {
                            Category category = new Category();
                            JSONObject jsonCategory = jCats.optJSONObject(k);
                            category.setName(jsonCategory.optString("category_name"));
                            category.setIcon(jsonCategory.optString("category_icon"));
                            category.setId(jsonCategory.optString("id"));

                            List<Stream> streamObjects = new ArrayList<>();

                            // Every category scans the whole movie list, so each movie whose
                            // category id matches is placed in that category.
                            for(int j = 0; j < movies.size(); j++) {
                                try {
                                    if(jsonCategory.optString("id").equals(movies.get(j).getCategoryId())) {
                                        streamObjects.add(movies.get(j));
                                    }
                                } catch (Exception e) { }
                            }

                            category.setStreams(streamObjects);
                            movieCategoriesTwo.add(category);

                            AppSettings.movieCategoriesTwo.add(category);
                        }

                        // Appended after the reply's categories, so FAVOURITE is the last entry
                        // whenever parsing completes.
                        Category favCategory = new Category();
                        favCategory.setName("FAVOURITE");
                        favCategory.setId("0");
                        favCategory.setStreams(new ArrayList<Stream>());

                        movieCategoriesTwo.add(favCategory);

                        AppSettings.movieCategoriesTwo.add(favCategory);
                    } catch (Exception e) {
                        Log.e("App", "Failure", e);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("App", "Failure", error);
            }
        });
        requestQueue.add(request);
    }

    /**
     * Stores each reply entry as a Stream, taking name and icon from category fields and the
     * parent id as its category id. It then requests the series categories from this callback.
     */
    public void requestSeriesStreams(String url) {
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    series.clear();
                    for (int i = 0; i < response.length(); i++) {
                        Stream stream = new Stream();
                        JSONObject jsonCategory = response.optJSONObject(i);
                        stream.setId(jsonCategory.optString("id"));
                        stream.setName(jsonCategory.optString("category_name"));
                        stream.setIcon(jsonCategory.optString("category_icon"));
                        // parent_id is the grouping key here. An entry with parent_id 40 later
                        // lands in the category whose id is 40.
                        stream.setCategoryId(jsonCategory.optString("parent_id"));
                        series.add(stream);
                    }

                    // Sent only after series holds this reply, since the grouping step reads it.
                    mode = "mode=series";
                    catIdParam = "&catid=all";
                    CatalogLoader.this.url = AppSettings.baseUrl + mode + username + password + suffix + catIdParam;
                    requestSeriesCategories(CatalogLoader.this.url);

                } catch (Exception e) {
                    Log.e("App", "Failure", e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("App", "Failure", error);
            }
        });

        requestQueue.add(request);
    }

    /**
     * Builds series categories from the reply, each getting the series entries whose category id
     * equals its id. It appends them, plus a trailing FAVOURITE, to AppSettings.seriesCategories.
     */
    public void requestSeriesCategories(String url) {
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // A fresh list on each reply, while the AppSettings list relies on loadSeries
                    // having cleared it.
                    seriesCategories = new ArrayList<>();

                    for (int i = 0; i < response.length(); i++) {

                        Category category = new Category();

                        JSONObject jsonCategory = response.optJSONObject(i);
                        category.setId(jsonCategory.optString("id"));
                        category.setName(jsonCategory.optString("category_name"));
                        category.setIcon(jsonCategory.optString("category_icon"));

                        List<Stream> streamObjects = new ArrayList<>();
                        for(int j = 0; j < series.size(); j++) {
                            try {
                                if(jsonCategory.optString("id").equals(series.get(j).getCategoryId())) {
                                    streamObjects.add(series.get(j));
                                }
                            } catch (Exception e) { }
                        }
                        category.setStreams(streamObjects);
                        seriesCategories.add(category);

                        AppSettings.seriesCategories.add(category);
                    }

                    // FAVOURITE goes last, as in the movie lists, with id 0 and no streams.
                    Category favCategory = new Category();
                    favCategory.setName("FAVOURITE");
                    favCategory.setId("0");
                    favCategory.setStreams(new ArrayList<Stream>());
                    seriesCategories.add(favCategory);

                    AppSettings.seriesCategories.add(favCategory);

                } catch (Exception e) {
                    Log.e("App", "Failure", e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("App", "Failure", error);
            }
        });

        requestQueue.add(request);
    }
}
