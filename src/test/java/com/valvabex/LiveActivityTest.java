/*
 * Robolectric tests for LiveActivity, reached the way a user would reach it: Launch.home loads the
 * catalog from the stub panel, and the TV button's intent starts the screen. The tests compare
 * list contents through rows, which joins an adapter's items into one comma-separated string. They
 * check taps, search, favourites and hidden categories.
 */
package com.valvabex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import com.valvabex.catalog.AppSettings;
import com.valvabex.model.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    static LiveActivity openLive() throws Exception {
        MainActivity main = Launch.home();
        main.tvButton.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
    }

    static String rows(ListAdapter adapter) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Stream items are shown by name, and other items, such as categories and channels, by
            // toString.
            rows.append(item instanceof Stream ? ((Stream) item).getName() : item).append(i < adapter.getCount() - 1 ? ", " : "");
        }
        return rows.toString();
    }

    @Test
    public void aChosenCategoryListsItsChannelsAndATapPlaysOne() throws Exception {
        LiveActivity live = openLive();
        assertEquals("FAVOURITE, News, Sports, Kids", rows(live.categoryList.getAdapter()));
        // An empty string means the channel list has no rows before any category is tapped.
        assertEquals("", rows(live.channelList.getAdapter()));

        live.categoryList.performItemClick(null, 1, 0);
        // Row 1 is News, and row 1 of its channels is City News, whose URL the next tap stores.
        assertEquals("World News, City News, Business Today", rows(live.channelList.getAdapter()));
        live.channelList.performItemClick(null, 1, 0);
        assertEquals("http://127.0.0.1/live/102.ts", AppSettings.streamUrl);

        Intent play = shadowOf(live).getNextStartedActivity();
        VodActivity vod = Robolectric.buildActivity(VodActivity.class, play).setup().get();
        assertEquals("http://127.0.0.1/live/102.ts", shadowOf((VideoView) vod.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void searchFindsChannelsOfEveryCategoryByName() throws Exception {
        final LiveActivity live = openLive();
        live.categoryList.performItemClick(null, 1, 0);
        live.searchInput.setText("live");
        // Football Live is not a News channel, so the search covers every channel, not just the
        // chosen category. The filter's result is delivered through the looper, hence the wait.
        Launch.await(() -> live.channelList.getAdapter().getCount() == 1);
        assertEquals("Football Live", rows(live.channelList.getAdapter()));
        live.searchInput.setText("");
        // Clearing the search brings back every channel, not just the three in News.
        Launch.await(() -> live.channelList.getAdapter().getCount() == AppSettings.channels.size());
    }

    @Test
    public void longPressMarksAFavouriteAndLockedCategoriesStayHidden() throws Exception {
        LiveActivity live = openLive();
        live.categoryList.performItemClick(null, 3, 0);
        // The listener is called directly for row 1 of Kids, which marks that channel.
        live.channelList.getOnItemLongClickListener().onItemLongClick(live.channelList, null, 1, 0);
        View row = live.channelList.getAdapter().getView(1, null, live.channelList);
        assertEquals(View.VISIBLE, row.findViewById(R.id.chnl_fav).getVisibility());
        // FAVOURITE, at row 0, now lists the marked channel.
        live.categoryList.performItemClick(null, 0, 0);
        assertEquals("Kids Science", rows(live.channelList.getAdapter()));

        // Category id 2 is Sports. A new LiveActivity reads the lock when it builds its list.
        AppSettings.store.toggleLock("2");
        live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        assertEquals("FAVOURITE, News, Kids", rows(live.categoryList.getAdapter()));
        // With showHiddenGroups set, locked categories are listed again.
        AppSettings.editor.putBoolean("showHiddenGroups", true).commit();
        live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        assertEquals("FAVOURITE, News, Sports, Kids", rows(live.categoryList.getAdapter()));
    }
}
