/*
 * Robolectric tests for the main screen of saved feed sources, run against a real `DatabaseHelper`
 * on the test application. `start` checks three things in turn: the empty-state notice, that the
 * source list refills on resume, and that each toolbar item opens its screen. It then checks that
 * the settings result recreates the activity only when the language changed. `rowMenu` drives each
 * row's two-item popup menu through edit and delete. It checks that a validated address change
 * reaches both the database and the list. It also checks that a deleted source takes its history
 * items with it.
 */
package com.app.sky.rss;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a new test instance per test method, and Robolectric gives each test a new
     * application, so each test starts with an empty database.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void start() {
        // `setup()` runs create, start and resume, so these first checks see the screen as it
        // opens with no sources: the notice is visible.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        assertEquals("RSS Reader", a.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_notice).getVisibility());
        db.InsertSource("A", "http://a.com/rss");
        db.InsertSource("B", "http://b.com/rss");
        // The list is filled during the lifecycle, not by `InsertSource`, so the pause and resume
        // reload it. The rows keep insertion order, with B at index 1. The notice is hidden once a
        // source exists.
        c.pause().resume();
        ListView list = a.findViewById(R.id.sourceListView);
        assertEquals(2, list.getCount());
        assertEquals("B", ((RssSource) list.getItemAtPosition(1)).getName());
        assertEquals(View.GONE, a.findViewById(R.id.main_notice).getVisibility());

        int[] ids = {R.id.action_add_source, R.id.action_recommend, R.id.action_collections,
                R.id.action_download, R.id.action_in_out};
        Class<?>[] screens = {AddSourceActivity.class, RecommendActivity.class, CollectionActivity.class,
                DownloadActivity.class, InOutActivity.class};
        // The arrays are paired by index, so `ids[i]` must start an activity of class
        // `screens[i]`. Adding a menu entry needs an entry in both arrays.
        for (int i = 0; i < ids.length; i++) {
            shadowOf(a).clickMenuItem(ids[i]);
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(a).clickMenuItem(R.id.action_settings);
        IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        // -1 is `Activity.RESULT_OK`. When the key is false, the activity is left as it is, so the
        // controller still holds the same instance after the looper runs.
        shadowOf(a).receiveResult(settings.intent, -1, new Intent().putExtra(MyConstants.LocalChangedKey, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(a, c.get());
        // The language is stored first and the result then reports a change. The activity is
        // recreated on the posted looper task, so the controller now holds a new instance, and its
        // title is read from the Chinese resources.
        new AppSettings(a).setLanguage(Locale.CHINA);
        shadowOf(a).receiveResult(settings.intent, -1, new Intent().putExtra(MyConstants.LocalChangedKey, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(a, c.get());
        assertEquals("RSS阅读器", c.get().getSupportActionBar().getTitle());
    }

    @Test
    public void rowMenu() {
        db.InsertSource("A", "http://a.com/rss");
        db.InsertSource("B", "http://b.com/rss");
        RssFeed feed = new RssFeed();
        feed.setTitle("B");
        RssItem item = new RssItem();
        item.setFeed(feed);
        // Gives source B one history item, so the delete below can be shown to remove B's items
        // along with the source.
        db.UpdateHistoryItems(Collections.singletonList(item), "http://b.com/rss");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = a.findViewById(R.id.sourceListView);

        // Item 0 of row 0's menu opens the edit dialog for source A. A malformed address shows the
        // error text and leaves the stored address unchanged.
        popup(list.getAdapter().getView(0, null, list), 0);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        TextView address = edit.findViewById(R.id.sourceAddress);
        address.setText("bad");
        edit.findViewById(R.id.addButton).performClick();
        assertEquals(a.getString(R.string.source_address_error),
                ((TextView) edit.findViewById(R.id.source_add_err_info)).getText().toString());
        assertEquals("http://a.com/rss", db.getRssSourceList().get(0).getAddress());
        address.setText("http://c.com/rss");
        // A well-formed address is saved over A's, and the row at position 0 shows it without a
        // restart.
        edit.findViewById(R.id.addButton).performClick();
        assertEquals("http://c.com/rss", db.getRssSourceList().get(0).getAddress());
        assertEquals("http://c.com/rss", ((RssSource) list.getItemAtPosition(0)).getAddress());

        // a row recycled for position 1 must delete source 1
        ListAdapter adapter = list.getAdapter();
        // The view returned for position 0 is passed back as the `convertView` for position 1,
        // which is how `ListView` recycles rows. The menu's delete action must therefore use the
        // row's current position, not the one it was first built for.
        popup(adapter.getView(1, adapter.getView(0, null, list), list), 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The history item is still there after the looper runs. Nothing is deleted until the
        // confirmation dialog's positive button is pressed.
        assertEquals(1, db.getRssItemListByAddress("http://b.com/rss").size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://c.com/rss", db.getRssSourceList().get(0).getAddress());
        assertEquals(1, list.getCount());
        assertTrue(db.getRssItemListByAddress("http://b.com/rss").isEmpty());
    }

    /**
     * Clicks the row's menu button, checks that the popup has exactly two items, and calls the
     * listener directly with the item at index `action`. In these tests 0 edits and 1 deletes.
     */
    private static void popup(View row, int action) {
        row.findViewById(R.id.source_menu_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(2, menu.getMenu().size());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(action));
    }
}
