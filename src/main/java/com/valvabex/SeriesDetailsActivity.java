/*
 * Lists the episodes of the series whose id is in AppSettings.selectedMovieId, and opens one of
 * them as a movie. onCreate binds an EpisodeAdapter to the episodes list before loadEpisodes sends
 * a Volley request. The response appends one Option per episode to that same list and then
 * notifies the adapter. A tap puts the episode's code into selectedMovieId and starts
 * MovieDetails. The request queue made in loadEpisodes is stopped in onDestroy.
 */
package com.valvabex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.valvabex.adapter.EpisodeAdapter;
import com.valvabex.catalog.AppSettings;
import com.valvabex.model.Option;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeriesDetailsActivity extends Activity {
    private RequestQueue requestQueue;
    private List<Option> episodes = new ArrayList<Option>();
    private EpisodeAdapter adapter;

    ListView episodeList;

    /**
     * A series is a category whose streams are its episodes.
     */
    public void loadEpisodes() {
        String activeCode = AppSettings.preferences.getString("active_code", "");
        // The series id goes in as catid with mode=movies_list, and the device id is sent as both
        // mac and sn.
        String url = AppSettings.baseUrl + "mode=movies_list" + "&code=" + activeCode + "&mac=" + AppSettings.deviceId
                + "&sn=" + AppSettings.deviceId + "&catid=" + AppSettings.selectedMovieId;

        // A new queue is made on each call. onDestroy stops the one held in requestQueue, which
        // ends its network threads, as DetailsTest checks.
        requestQueue = Volley.newRequestQueue(this);
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    JSONObject jsonEpisode = response.optJSONObject(i);
                    Option episode = new Option();
                    episode.setCode(jsonEpisode.optString("id"));
                    episode.setLabel(jsonEpisode.optString("stream_display_name"));
                    // Episodes keep the server's order. The list is the adapter's own, so one
                    // notify after the loop shows them all.
                    episodes.add(episode);
                }
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("App", "Failure", error);
            }
        });

        requestQueue.add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_details);

        episodeList = (ListView) findViewById(R.id.episodeList);
        adapter = new EpisodeAdapter(SeriesDetailsActivity.this, episodes);
        episodeList.setAdapter(adapter);

        episodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The episode id replaces the series id, so MovieDetails loads the episode. The
                // code must be numeric text.
                AppSettings.selectedMovieId = Integer.parseInt(episodes.get(position).getCode());
                Intent intent = new Intent(SeriesDetailsActivity.this, MovieDetails.class);
                startActivity(intent);
            }
        });

        loadEpisodes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
}
