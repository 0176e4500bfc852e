/*
 * Robolectric tests for the add-source screen. They cover name and address validation, trimming
 * and saving a new source, and the screen still closing when a duplicate address is not stored.
 * They also cover the confirmation dialog that Up shows when input is unsaved, including after a
 * configuration change.
 */
package com.app.sky.rss;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddSourceActivityTest {
    /**
     * Opens the same application database the activity writes to, so rows it inserts are visible
     * here.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void add() {
        AddSourceActivity a = Robolectric.buildActivity(AddSourceActivity.class).setup().get();
        TextView name = a.findViewById(R.id.sourceName), address = a.findViewById(R.id.sourceAddress);
        TextView err = a.findViewById(R.id.source_add_err_info);
        View add = a.findViewById(R.id.addButton);
        address.setText("http://a.com/rss");
        add.performClick();
        // The name is checked first: with an empty name, the name error shows even though the
        // address is well formed.
        assertEquals(a.getString(R.string.source_name_error), err.getText().toString());
        name.setText("A");
        address.setText("a.com");
        add.performClick();
        assertEquals(a.getString(R.string.source_address_error), err.getText().toString());
        assertTrue(db.getRssSourceList().isEmpty());
        assertFalse(a.isFinishing());
        // Surrounding spaces are accepted and stripped before saving, as the stored name and
        // address show.
        name.setText(" A ");
        address.setText(" http://a.com/rss ");
        add.performClick();
        assertTrue(a.isFinishing());
        RssSource s = db.getRssSourceList().get(0);
        assertEquals("A", s.getName());
        assertEquals("http://a.com/rss", s.getAddress());

        // The same address under a different name still finishes the screen, but no second row is
        // stored.
        a = Robolectric.buildActivity(AddSourceActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.sourceName)).setText("B");
        ((TextView) a.findViewById(R.id.sourceAddress)).setText("http://a.com/rss");
        a.findViewById(R.id.addButton).performClick();
        assertTrue(a.isFinishing());
        assertEquals(1, db.getRssSourceList().size());
    }

    @Test
    public void leaveQuestionSurvivesRotation() {
        ActivityController<AddSourceActivity> c = Robolectric.buildActivity(AddSourceActivity.class).setup();
        AddSourceActivity a = c.get();
        ((TextView) a.findViewById(R.id.sourceName)).setText("A");
        // Up with a non-empty name asks for confirmation instead of finishing.
        shadowOf(a).clickMenuItem(android.R.id.home);
        c.recreate();
        // Idling runs the work posted during recreate before the latest dialog is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.add_info_question), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the screen's own callback ran: on a device its finish() ends the recreated screen too
        assertTrue(a.isFinishing());
    }

    @Test
    public void leave() {
        AddSourceActivity a = Robolectric.buildActivity(AddSourceActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.sourceName)).setText("A");
        shadowOf(a).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving waits until the dialog's positive button is pressed.
        assertFalse(a.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());

        a = Robolectric.buildActivity(AddSourceActivity.class).setup().get();
        // With nothing typed, Up finishes at once and shows no dialog.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }
}
