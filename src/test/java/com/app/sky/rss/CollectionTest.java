/*
 * Robolectric test of the collections screen. It covers the empty notice, listing two stored
 * collections, and opening one in RssInfoActivity with its fields as extras. It also covers
 * deleting one through the context menu, which shows a toast and updates both the list and the
 * database.
 */
package com.app.sky.rss;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    @Test
    public void listsOpensAndDeletesCollections() {
        CollectionActivity empty = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.collection_notice).getVisibility());

        DatabaseHelper db = new DatabaseHelper(getApplication());
        db.InsertCollection("A", "SrcA", "<p>a</p>", "2024-01-02 10:30", "http://x/a");
        db.InsertCollection("B", "SrcB", "<p>b</p>", "2024-01-03 08:00", "http://x/b");
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.collection_notice).getVisibility());
        ListView list = a.findViewById(R.id.collectionListView);
        // The adapter count includes footer views, so they are subtracted to get the number of
        // collections.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());

        // Position 1 is B, the second inserted; the click must start RssInfoActivity with
        // isCollected set.
        list.performItemClick(null, 1, 1);
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(RssInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(Arrays.asList("B", "SrcB", "2024-01-03 08:00", "<p>b</p>", "http://x/b"), Arrays.asList(info.getStringExtra("title"),
                info.getStringExtra("source"), info.getStringExtra("date"), info.getStringExtra("content"), info.getStringExtra("link")));
        assertTrue(info.getBooleanExtra("isCollected", false));

        // No real long press happens, so the menu item is given a menu info pointing at position
        // 0, which is A.
        ContextMenu.ContextMenuInfo menuInfo = new AdapterView.AdapterContextMenuInfo(null, 0, 0);
        a.onContextItemSelected(new RoboMenuItem(R.id.collection_delete_menu) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return menuInfo;
            }
        });
        // The toast text is the delete prefix, the title and the success suffix joined without
        // spaces.
        assertEquals(a.getString(R.string.collection_delete) + "A" + a.getString(R.string.success_info), ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("B", ((CollectionItem) list.getAdapter().getItem(0)).getTitle());
        // Only A's row is removed from the database, so the list and the table agree.
        assertEquals(1, db.getCollections().size());
    }
}
