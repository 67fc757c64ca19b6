/*
 * Lists every live category cached in the store, locked ones included, and lets a tap lock or
 * unlock one. The flag lives in the store's categories table, where LiveActivity reads it through
 * isLocked to hide locked categories unless showHiddenGroups is set.
 */
package com.valvabex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvabex.adapter.ColumnAdapter;
import com.valvabex.catalog.AppSettings;

public class SettingsActivity extends Activity {
    ListView categoryList;

    private ColumnAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        categoryList = (ListView) findViewById(R.id.categoryList);
        adapter = new ColumnAdapter(SettingsActivity.this, AppSettings.store.getCategories());
        categoryList.setAdapter(adapter);

        // A tap locks or unlocks the category; its row shows the new state.
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag flips in the database right away, with no separate save step.
                AppSettings.store.toggleLock(adapter.getCategoryId(position));
                adapter.notifyDataSetChanged();
            }
        });
    }
}
