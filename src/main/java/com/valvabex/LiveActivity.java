/*
 * Lists the live categories and, in a second list, the channels of the chosen one. Locked
 * categories are left out unless showHiddenGroups is set. Choosing a category calls showCategory,
 * which records its position in AppSettings.channelIndex and builds a new channel adapter. A tap
 * on a channel puts its URL in AppSettings.streamUrl and opens VodActivity, and a long press
 * toggles the channel as a favourite in AppSettings.store. The search box filters whichever
 * adapter showCategory made last, so a category must have been shown before typing.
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

import com.valvabex.adapter.ChannelAdapter;
import com.valvabex.catalog.AppSettings;
import com.valvabex.model.Category;
import com.valvabex.model.Channel;

import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends Activity {
    ListView categoryList;
    ListView channelList;
    EditText searchInput;

    private List<Category> categories = new ArrayList<Category>();
    private ChannelAdapter adapter;

    /**
     * Positions index the filtered categories list, not AppSettings.liveCategories. A new
     * ChannelAdapter is made on every call, so any filter applied to the old adapter is left
     * behind with it.
     */
    public void showCategory(int position) {
        AppSettings.channelIndex = position;
        Category category = categories.get(position);
        List<Channel> channels = category.getChannels();
        // FAVOURITE (id "0") holds no channels of its own: it lists the ones the store marks.
        if (category.getId().equals("0")) {
            // Walks every channel in AppSettings.channels, so favourites from all categories
            // appear together in catalog order.
            channels = new ArrayList<Channel>();
            for (Channel channel : AppSettings.channels) {
                if (AppSettings.store.isFavorite(channel)) {
                    channels.add(channel);
                }
            }
        }
        adapter = new ChannelAdapter(LiveActivity.this, channels);
        channelList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);

        categoryList = (ListView) findViewById(R.id.categoryList);
        channelList = (ListView) findViewById(R.id.channelList);
        searchInput = (EditText) findViewById(R.id.searchTxt);

        // Locked categories are dropped here, so a position saved in channelIndex refers to this
        // shortened list. Locking or unlocking one in SettingsActivity shifts the positions after
        // it.
        boolean showHiddenGroups = AppSettings.preferences.getBoolean("showHiddenGroups", false);
        for (Category category : AppSettings.liveCategories) {
            if (showHiddenGroups || !AppSettings.store.isLocked(category.getId())) {
                categories.add(category);
            }
        }
        categoryList.setAdapter(new ArrayAdapter<Category>(this, android.R.layout.simple_list_item_1, categories));

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCategory(position);
            }
        });

        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppSettings.streamUrl = ((Channel) adapter.getItem(position)).getUrl();
                Intent intent = new Intent(LiveActivity.this, VodActivity.class);
                startActivity(intent);
            }
        });

        channelList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The store changes at once, but notifyDataSetChanged only redraws the rows. In
                // FAVOURITE, a channel that is unmarked stays listed until the category is shown
                // again.
                AppSettings.store.toggleFavorite((Channel) adapter.getItem(position));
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
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // channelIndex survives in the static AppSettings between visits. The bound check stops a
        // position saved before categories were hidden from reaching past the end.
        if (AppSettings.channelIndex < categories.size()) {
            categoryList.setSelection(AppSettings.channelIndex);
            showCategory(AppSettings.channelIndex);
        }
    }
}
