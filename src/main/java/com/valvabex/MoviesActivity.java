/*
 * Shows one section of the video catalog: the categories chosen by AppSettings.moviesSection, the
 * streams of the chosen category, a search box, and year and genre spinners. Typed text, a chosen
 * year and a chosen genre all go through filter, which hands a single constraint to the current
 * MovieAdapter, so whichever changed last wins and they never combine. A tap stores the stream id
 * in AppSettings.selectedMovieId and opens SeriesDetailsActivity for section 5 or MovieDetails
 * otherwise. A long press toggles the stream as a favourite. The first category is shown on
 * creation when the section has any.
 */
package com.valvabex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.valvabex.adapter.MovieAdapter;
import com.valvabex.catalog.AppSettings;
import com.valvabex.model.Category;
import com.valvabex.model.Genre;
import com.valvabex.model.Stream;
import com.valvabex.model.Year;

import java.util.ArrayList;
import java.util.List;

public class MoviesActivity extends Activity {
    ListView categoryList;
    ListView movieList;
    EditText searchInput;
    Spinner yearSpinner;
    Spinner genreSpinner;

    private List<Category> categories;
    private MovieAdapter adapter;

    /**
     * Maps the section number to its list: 2 and 3 give the two extra movie lists, 5 gives the
     * series, and any other value gives the main movie categories. The list returned is the shared
     * one held in AppSettings, not a copy.
     */
    public List<Category> getSectionCategories() {
        switch (AppSettings.moviesSection) {
            case 2:
                return AppSettings.movieCategoriesOne;
            case 3:
                return AppSettings.movieCategoriesTwo;
            case 5:
                return AppSettings.seriesCategories;
            default:
                return AppSettings.movieCategories;
        }
    }

    /**
     * As in LiveActivity, each call replaces the adapter, so a constraint set on the old one by
     * text or by a spinner no longer applies.
     */
    public void showCategory(int position) {
        Category category = categories.get(position);
        List<Stream> streams = category.getStreams();
        // FAVOURITE (id "0") holds no streams of its own: it lists the section's marked ones.
        if (category.getId().equals("0")) {
            streams = new ArrayList<Stream>();
            // Only this section's categories are searched, so favourites marked in another section
            // are not listed here.
            for (Category each : categories) {
                for (Stream stream : each.getStreams()) {
                    if (AppSettings.store.isFavorite(stream)) {
                        streams.add(stream);
                    }
                }
            }
        }
        adapter = new MovieAdapter(MoviesActivity.this, streams);
        movieList.setAdapter(adapter);
    }

    /**
     * For a section with no categories, showCategory never ran and adapter is still null, so
     * filtering is skipped.
     */
    public void filter(CharSequence constraint) {
        if (adapter != null) {
            adapter.getFilter().filter(constraint);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies);

        categoryList = (ListView) findViewById(R.id.categoryList);
        movieList = (ListView) findViewById(R.id.movieList);
        searchInput = (EditText) findViewById(R.id.searchTxt);
        yearSpinner = (Spinner) findViewById(R.id.yearSpinner);
        genreSpinner = (Spinner) findViewById(R.id.genreSpinner);

        categories = getSectionCategories();
        categoryList.setAdapter(new ArrayAdapter<Category>(this, android.R.layout.simple_list_item_1, categories));
        yearSpinner.setAdapter(new ArrayAdapter<Year>(this, android.R.layout.simple_spinner_item, AppSettings.years));
        genreSpinner.setAdapter(new ArrayAdapter<Genre>(this, android.R.layout.simple_spinner_item, AppSettings.genres));

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCategory(position);
            }
        });

        movieList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For movies the id names the movie. For section 5 it names the series, which
                // SeriesDetailsActivity sends as the catid of its episode request. The id text
                // must parse as an int.
                AppSettings.selectedMovieId = Integer.parseInt(((Stream) adapter.getItem(position)).getId());
                Intent intent = new Intent(MoviesActivity.this,
                        AppSettings.moviesSection == 5 ? SeriesDetailsActivity.class : MovieDetails.class);
                startActivity(intent);
            }
        });

        movieList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                AppSettings.store.toggleFavorite((Stream) adapter.getItem(position));
                adapter.notifyDataSetChanged();
                return true;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Index 0 of both lists is "All", which clears the filter.
        AdapterView.OnItemSelectedListener filterListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each call hands the adapter one constraint, so choosing a year drops any genre
                // or search text that was set before; whichever changed last is what is applied.
                filter(position == 0 ? "" : parent.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        yearSpinner.setOnItemSelectedListener(filterListener);
        genreSpinner.setOnItemSelectedListener(filterListener);

        // On an empty section, showCategory(0) would fail on categories.get, so the movie list
        // simply stays empty.
        if (!categories.isEmpty()) {
            showCategory(0);
        }
    }
}
