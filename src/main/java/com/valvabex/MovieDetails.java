/*
 * Shows one movie's details and lets the user choose a quality to play. onCreate binds the views,
 * builds a movies_info query from AppSettings.selectedMovieId, the saved code and the device id,
 * and sends it with Volley. The JSON array response fills the text and image views, and each
 * non-empty quality URL reveals its button; a tap stores that URL in AppSettings.streamUrl and
 * opens VodActivity. bindViews must run before the request is sent, since the response handler
 * writes to those buttons and labels.
 */
package com.valvabex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.valvabex.adapter.ImageLoaderHolder;
import com.valvabex.catalog.AppSettings;
import com.valvabex.model.Stream;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieDetails extends Activity {
    /**
     * Created in requestDetails for the details request and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    private String modeParam;
    private String codeParam;
    private String macParam;
    private String movieIdParam;
    private String snParam;
    private String detailsUrl;

    private String movieTitle;
    private String iconUrl;
    private String imageUrl;
    private String genre;
    private String releaseDate;
    private String plot;
    private String cast;
    private String duration;
    private String rating;
    private String year;
    private String url480p;
    private String url720p;
    private String url1080p;

    private List<Stream> items = new ArrayList<Stream>();
    private RequestQueue volleyQueue;
    private ImageLoader imageLoader;

    private NetworkImageView backgroundImage;
    private NetworkImageView episodeImage;
    private TextView titleLabel;
    private TextView detailsLabel;
    private TextView castLabel;
    private TextView yearLabel;
    private TextView durationLabel;
    private TextView genreLabel;
    private TextView ratingLabel;
    private Button p480Button;
    private Button p720Button;
    private Button p1080Button;
    private String movieId;
    private String activeCode;

    public void loadMovieDetails() {
        movieId = Integer.toString(AppSettings.selectedMovieId);
        activeCode = AppSettings.preferences.getString("active_code", "");
        modeParam = "mode=movies_info";
        codeParam = "&code=" + activeCode;
        macParam = "&mac=" + AppSettings.deviceId;
        movieIdParam = "&movie_id=" + movieId;
        snParam = "&sn=" + AppSettings.deviceId;
        // Parts are joined in the order base URL, mode, code, mac, sn, then movie_id; for
        // selectedMovieId 42 the URL ends with &movie_id=42.
        detailsUrl = AppSettings.baseUrl + modeParam + codeParam + macParam + snParam + movieIdParam;

        requestDetails(detailsUrl);
    }

    public void requestDetails(String url) {
        Log.d("details", url);
        requestQueue = Volley.newRequestQueue(this);
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Each element overwrites the same fields, so with several objects the last
                    // one wins; an empty array leaves them all null.
                    for (int i = 0; i < response.length(); i++){
                        // optJSONObject gives null for an element that is not an object, so the
                        // next getString throws and the catch below skips populateViews.
                        JSONObject jsonObject = response.optJSONObject(i);
                        movieTitle = jsonObject.getString("stream_display_name");
                        iconUrl = jsonObject.getString("stream_icon");
                        imageUrl = jsonObject.getString("movie_image");
                        genre = jsonObject.getString("genre");
                        releaseDate = jsonObject.getString("release_date");
                        plot = jsonObject.getString("plot");
                        cast = jsonObject.getString("cast");
                        duration = jsonObject.getString("duration");
                        rating = jsonObject.getString("rating");
                        year = jsonObject.getString("year");


                        // The "stream_url" object and all three quality keys must exist or this
                        // throws; an empty string means that quality is not offered.
                        JSONObject streamInfo = jsonObject.getJSONObject("stream_url");
                        url480p = streamInfo.getString("480p");
                        url720p = streamInfo.getString("720p");
                        url1080p = streamInfo.getString("1080p");

                        // Buttons are only ever made visible and focusable here, never hidden.
                        if (!url480p.isEmpty()){
                            p480Button.setVisibility(View.VISIBLE);
                            p480Button.setFocusable(true);
                        }

                        if (!url720p.isEmpty()){
                            p720Button.setVisibility(View.VISIBLE);
                            p720Button.setFocusable(true);
                        }

                        if (!url1080p.isEmpty()){
                            p1080Button.setVisibility(View.VISIBLE);
                            p1080Button.setFocusable(true);
                        }
                    }

                    // Reached only when every key in every element was read; any missing key sends
                    // control to the catch and leaves the views unfilled.
                    populateViews();

                } catch (Exception e) {
                    Log.e("App", "Failure", e);
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors are only logged, so the screen keeps its empty
                        // views.
                        Log.e("App", "Failure", error);
                    }
                }
        );

        requestQueue.add(request);
    }

    public void bindViews() {
        backgroundImage = (NetworkImageView) findViewById(R.id.imageBackground);
        episodeImage = (NetworkImageView) findViewById(R.id.episodePhoto);
        titleLabel = (TextView) findViewById(R.id.movieTitle);
        ratingLabel = (TextView) findViewById(R.id.ratingText);
        detailsLabel = (TextView) findViewById(R.id.movieDetails);
        castLabel = (TextView) findViewById(R.id.cast);
        yearLabel = (TextView) findViewById(R.id.year);
        durationLabel = (TextView) findViewById(R.id.duration);
        genreLabel = (TextView) findViewById(R.id.genre);
        p480Button = (Button)findViewById(R.id.p480);
        p720Button = (Button)findViewById(R.id.p720);
        p1080Button = (Button)findViewById(R.id.p1080);
    }

    /**
     * Both images load through the shared ImageLoader, which onCreate sets before
     * loadMovieDetails, so it is ready when the response arrives.
     */
    public void populateViews() {
        Log.d("image", imageUrl);
        Log.d("image", iconUrl);
        backgroundImage.setImageUrl(imageUrl, imageLoader);
        episodeImage.setImageUrl(iconUrl, imageLoader);
        titleLabel.setText(movieTitle);
        ratingLabel.setText(rating);
        detailsLabel.setText(plot);
        castLabel.setText(cast);
        yearLabel.setText(year);
        durationLabel.setText(duration);
        genreLabel.setText(genre);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);

        volleyQueue = Volley.newRequestQueue(getApplicationContext());
        // The image loader comes from the shared ImageLoaderHolder instance rather than being
        // built from the queue above.
        imageLoader = ImageLoaderHolder.getInstance().getImageLoader();

        bindViews();
        // Views are bound first because the response callback writes to the buttons and labels.
        loadMovieDetails();

        p480Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen URL is handed to VodActivity through the static AppSettings.streamUrl
                // rather than as an intent extra; it stays null if the button is tapped before a
                // response fills it.
                AppSettings.streamUrl = url480p;
                Intent intent = new Intent(MovieDetails.this, VodActivity.class);
                startActivity(intent);
            }
        });

        p720Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSettings.streamUrl = url720p;
                Intent intent = new Intent(MovieDetails.this, VodActivity.class);
                startActivity(intent);
            }
        });

        p1080Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSettings.streamUrl = url1080p;
                Intent intent = new Intent(MovieDetails.this, VodActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both queues' threads would otherwise outlive the screen and hold it.
        requestQueue.stop();
        // Stops the second queue created in onCreate, alongside the one created for the details
        // request.
        volleyQueue.stop();
    }
}
