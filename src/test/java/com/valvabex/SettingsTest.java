package com.valvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valvabex.catalog.AppSettings;
import com.valvabex.catalog.SessionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static void submit(AlertDialog dialog, String... passwords) {
        ((EditText) dialog.findViewById(R.id.password)).setText(passwords[0]);
        if (passwords.length > 1) {
            ((EditText) dialog.findViewById(R.id.confirm_password)).setText(passwords[1]);
        }
        dialog.findViewById(R.id.createPassword).performClick();
    }

    @Test
    public void firstRunSavesOnlyAMatchingPassword() throws Exception {
        Launch.home();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        submit(dialog, "", "");
        submit(dialog, "1234", "4321");
        assertEquals("", AppSettings.preferences.getString("password", ""));
        assertTrue(dialog.isShowing());

        submit(dialog, "1234", "1234");
        assertEquals("1234", AppSettings.preferences.getString("password", ""));
        assertFalse(AppSettings.preferences.getBoolean("showHiddenGroups", true));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsOpenOnlyWithTheRightPassword() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                .putString("password", "1234").commit();
        MainActivity main = Launch.home();
        main.settingsButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        submit(dialog, "9999");
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        submit(dialog, "1234");
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapLocksACategoryAndTheLockIsKept() throws Exception {
        Launch.home();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.categoryList);
        assertEquals(4, list.getAdapter().getCount());
        View lockIcon = list.getAdapter().getView(1, null, list).findViewById(R.id.group_lock_icon);
        assertEquals(View.VISIBLE, lockIcon.getVisibility());

        list.performItemClick(null, 1, 0);
        lockIcon = list.getAdapter().getView(1, null, list).findViewById(R.id.group_lock_icon);
        assertEquals(View.GONE, lockIcon.getVisibility());
        assertTrue(new SessionHelper(settings).isLocked("1"));
        assertFalse(new SessionHelper(settings).isLocked("2"));

        list.performItemClick(null, 1, 0);
        assertFalse(new SessionHelper(settings).isLocked("1"));
    }
}
