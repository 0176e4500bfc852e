/*
 * Robolectric tests of the batch download screen against local HTTP servers. Checked sources are
 * fetched on background threads, items are stored in the database, and each row's icon shows
 * success or failure. The tests drive the single start button through its start, pause, continue
 * and finish labels and poll with TestSupport.waitFor for thread results. They reach into the
 * activity's sourceListView, sourceList and threadList fields to find rows, states and fetch
 * threads.
 */
package com.app.sky.rss;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * A minimal RSS 2.0 feed with one item, served by every source that should succeed.
     */
    private static final byte[] RSS = ("<rss version=\"2.0\"><channel><title>C</title><item><title>A1</title>"
            + "<link>http://h/1</link><description>d</description></item></channel></rss>").getBytes();
    private final DatabaseHelper db = new DatabaseHelper(getApplication());
    private DownloadActivity activity;
    private Button button;

    private void open() {
        activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        button = activity.findViewById(R.id.start_down);
    }

    private ListView list() {
        // populateItems makes the shadow list create its row views, so getChildAt can return them.
        shadowOf(activity.sourceListView).populateItems();
        return activity.sourceListView;
    }

    private void check(int row) {
        list().getChildAt(row).findViewById(R.id.checkBox).performClick();
    }

    /**
     * Compares the button text with a string resource, so the tests follow the button's state
     * without hard-coding labels.
     */
    private boolean labelIs(int id) {
        return button.getText().equals(activity.getString(id));
    }

    @Test
    public void startRunsCheckedSourcesAndMarksFailures() throws Exception {
        // The null body gives an address whose fetch fails, as the error icon checked below
        // requires.
        String good = TestSupport.serve("/good.xml", RSS), bad = TestSupport.serve("/bad.xml", null);
        db.InsertSource("Good", good);
        db.InsertSource("Bad", bad);
        open();
        // Starting with nothing checked shows a dialog and leaves the label at start.
        button.performClick();
        assertTrue(getLatestAlertDialog().isShowing());
        assertTrue(labelIs(R.string.start_down_text));
        check(0);
        check(1);
        button.performClick();
        TestSupport.waitFor(() -> labelIs(R.string.finish_down_text));
        assertEquals("A1", db.getRssItemListByAddress(good).get(0).getTitle());
        ImageView icon = list().getChildAt(1).findViewById(R.id.downloaded);
        // Row 1 is the Bad source, so its icon must be the error drawable.
        assertEquals(R.drawable.ic_error_download, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void scrolledRowsActOnTheirOwnSources() throws Exception {
        String[] address = new String[12];
        for (int i = 0; i < 12; i++) {
            address[i] = TestSupport.serve("/feed" + i + ".xml", RSS);
            db.InsertSource("Feed " + i, address[i]);
        }
        open();
        ListView list = activity.sourceListView;
        assertTrue(list.getChildCount() < 12);
        scrollTo(list, 11);
        for (int i = 9; i < 12; i++) {
            row(list, i).findViewById(R.id.checkBox).performClick();
        }
        scrollTo(list, 0);
        // After scrolling back, row 1 must not show a checked state left over from another
        // source's row.
        assertFalse(((CheckBox) row(list, 1).findViewById(R.id.checkBox)).isChecked());
        row(list, 0).findViewById(R.id.checkBox).performClick();
        button.performClick();
        TestSupport.waitFor(() -> labelIs(R.string.finish_down_text));
        for (int i = 0; i < 12; i++) {
            // Only source 0 and sources 9 to 11 were checked, so only they have stored items.
            assertEquals("Feed " + i, i == 0 || i > 8, !db.getRssItemListByAddress(address[i]).isEmpty());
        }
        scrollTo(list, 11);
        ImageView icon = row(list, 11).findViewById(R.id.downloaded);
        assertEquals(R.drawable.ic_finish_download, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Row 8 was never checked, so its status icon stays hidden.
        assertEquals(View.GONE, row(list, 8).findViewById(R.id.downloaded).getVisibility());
    }

    private static void scrollTo(ListView list, int position) {
        // setSelection only requests a scroll; measuring and laying out at the current size
        // attaches the rows for that position right away.
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    private static View row(ListView list, int position) {
        // Child views are indexed from the first visible position, so an adapter position is
        // shifted to a child index.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void pauseResetsAndContinueRestarts() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // The handler holds every response until this latch opens, which keeps fetches running so
        // pause and continue act mid-download.
        CountDownLatch answer = new CountDownLatch(1);
        // Port 0 picks a free port; the cached thread pool lets both blocked requests wait at the
        // same time.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", x -> {
            requests.incrementAndGet();
            try {
                answer.await();
            } catch (InterruptedException e) {
            }
            x.sendResponseHeaders(200, RSS.length);
            x.getResponseBody().write(RSS);
            x.close();
        });
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/slow.xml";
        db.InsertSource("Slow", address);
        open();
        check(0);
        button.performClick();
        // The fetch thread is kept so the test can join it after releasing the server.
        Thread first = activity.threadList.get(0).thread;
        TestSupport.waitFor(() -> requests.get() == 1);
        assertTrue(labelIs(R.string.purse_down_text));
        button.performClick();
        // Pausing resets the source to Ready and switches the label to continue.
        assertEquals(DownloadState.Ready, activity.sourceList.get(0).getState());
        assertTrue(labelIs(R.string.continue_down_text));
        button.performClick();
        // Continue sends a fresh request instead of resuming the paused one, so the server sees a
        // second request.
        TestSupport.waitFor(() -> requests.get() == 2);
        Thread second = activity.threadList.get(0).thread;
        assertTrue(labelIs(R.string.purse_down_text));
        button.performClick();
        assertEquals(DownloadState.Ready, activity.sourceList.get(0).getState());
        // the paused fetches end late: their results are neither shown nor counted
        answer.countDown();
        first.join();
        second.join();
        // After both threads end, idling the main looper runs anything they posted, so the asserts
        // below see their late effects.
        ShadowLooper.idleMainLooper();
        assertTrue(labelIs(R.string.continue_down_text));
        assertEquals(DownloadState.Ready, activity.sourceList.get(0).getState());
        button.performClick();
        TestSupport.waitFor(() -> labelIs(R.string.finish_down_text) && !db.getRssItemListByAddress(address).isEmpty());
        // A delay of 0 stops the server at once.
        server.stop(0);
    }
}
