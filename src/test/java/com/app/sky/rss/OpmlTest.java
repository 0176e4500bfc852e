/*
 * Robolectric tests for OPML import and export from the import/export screen, and for the OPML
 * parser and writer on their own. Import is driven through a chain of list dialogs. `importFile`
 * clicks the import button, then `pick` clicks rows by their exact text, one dialog after another.
 * Export is checked after a permission request and grant, and the written file is then imported
 * back, so the writer and importer are tested against each other. Parse and write rules are
 * checked on inline XML, including a write, parse and write round trip.
 */
package com.app.sky.rss;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.ListView;

import com.app.sky.rss.opml.OpmlParseException;
import com.app.sky.rss.opml.OpmlParser;
import com.app.sky.rss.opml.OpmlWriter;
import com.app.sky.rss.opml.entity.Opml;
import com.app.sky.rss.opml.entity.Outline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OpmlTest {
    /**
     * The activity and the helper are fields, so each test method gets a new screen and a new
     * database, and both are built before the test body runs.
     */
    private final InOutActivity activity = Robolectric.buildActivity(InOutActivity.class).setup().get();
    private final DatabaseHelper db = new DatabaseHelper(getApplication());

    /**
     * Uses the list of the most recent alert dialog, so each call acts on whichever dialog the
     * previous click opened. A name that is not listed fails the test instead of clicking nothing.
     */
    private void pick(String row) {
        ListView list = getLatestAlertDialog().getListView();
        for (int i = 0; i < list.getCount(); i++)
            if (row.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        fail(row + " not listed");
    }

    private String message() {
        return shadowOf(getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Each argument is one row to pick, in order, starting from the dialog the import button
     * opens.
     */
    private void importFile(String... path) {
        activity.findViewById(R.id.opmlInButton).performClick();
        for (String row : path) pick(row);
    }

    @Test
    public void importPicksFileAndCountsFeeds() throws Exception {
        shadowOf(getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "feeds");
        dir.mkdirs();
        // The file holds two feeds: one nested in a group that has no `xmlUrl`, and one at the top
        // level. The group itself must not become a source.
        Files.writeString(new File(dir, "a.opml").toPath(), "<opml version=\"2.0\"><head/><body>"
                + "<outline text=\"News\"><outline title=\"T1\" xmlUrl=\"http://h/1\"/></outline>"
                + "<outline text=\"Two\" xmlUrl=\"http://h/2\"/></body></opml>");
        Files.writeString(new File(dir, "bad.opml").toPath(), "<opml><body><outline");
        Files.writeString(new File(dir, "notes.txt").toPath(), "x");
        // Going into `feeds/`, back through `..`, and in again checks that `..` is listed inside a
        // folder and returns to its parent.
        importFile("feeds/", "..", "feeds/");
        // Inside `feeds/` the three rows are `..`, `a.opml` and `bad.opml`, the rows picked around
        // this check, so `notes.txt` is not offered.
        assertEquals(3, getLatestAlertDialog().getListView().getCount());
        pick("a.opml");
        assertTrue(message().contains(activity.getString(R.string.in_opml_count) + "2"));
        List<RssSource> sources = db.getRssSourceList();
        // The nested feed is named from its `title`. The top-level feed has no title and is named
        // from its `text`. Sources keep the file's order.
        assertEquals("T1 http://h/1", sources.get(0).getName() + " " + sources.get(0).getAddress());
        assertEquals("Two http://h/2", sources.get(1).getName() + " " + sources.get(1).getAddress());
        importFile("feeds/", "bad.opml");
        assertEquals(activity.getString(R.string.in_opml_fail), message());
    }

    @Test
    public void exportAfterGrantWritesEverySourceAndImportsBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        db.InsertSource("A", "http://h/a");
        db.InsertSource("B", "http://h/b");
        // With both storage permissions denied, the export click must request them instead of
        // writing. The request is captured so its code and permissions can be fed back below.
        shadowOf(getApplication()).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.opmlOutButton).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        TimeZone zone = TimeZone.getDefault();
        // `off` is how far to shift UTC so that local time of day reaches 55800000 ms, which is
        // 15:30. For example, at 10:00 UTC `now % day` is 36000000, so `off` is 19800000 (+05:30).
        // Offsets over half a day are taken a day earlier, keeping the zone within ±12 hours.
        long day = 86400000L, off = (55800000L - System.currentTimeMillis() % day + day) % day;
        // local time now is about 15:30, which a 12-hour clock would write as 03
        TimeZone.setDefault(new SimpleTimeZone((int) (off > day / 2 ? off - day : off), "T"));
        try {
            // The grant is replayed with the zone shifted, so the file's `dateCreated` is written
            // at local 15:30. The `finally` restores the default zone even if export throws, so
            // later tests keep the real zone.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_GRANTED});
        } finally {
            TimeZone.setDefault(zone);
        }
        File docs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File file = new File(docs, "RSS.opml");
        assertTrue(file.exists());
        assertTrue(message().contains(file.getAbsolutePath()));
        Opml opml = new OpmlParser().parse(new FileInputStream(file));
        // Characters 11 and 12 of `dateCreated` are expected to hold the hour, and "15" there
        // shows a 24-hour clock.
        assertEquals("15", opml.getHead().getElements().get("dateCreated").substring(11, 13));
        List<Outline> out = opml.getBody().getOutlines();
        assertEquals("http://h/a http://h/b", out.get(0).getAttribute("xmlUrl") + " " + out.get(1).getAttribute("xmlUrl"));
        // Both sources are removed first, so the count of 2 below can only come from re-importing
        // the exported file.
        db.RemoveSource("http://h/a");
        db.RemoveSource("http://h/b");
        // as on a device, Documents lies in the storage root that the picker opens
        ShadowEnvironment.setExternalStorageDirectory(docs.getParentFile().toPath());
        importFile("Documents/", "RSS.opml");
        assertTrue(message().contains(activity.getString(R.string.in_opml_count) + "2"));
        assertEquals(2, db.getRssSourceList().size());
    }

    private Opml parse(String xml) throws OpmlParseException {
        return new OpmlParser().parse(new ByteArrayInputStream(xml.getBytes()));
    }

    @Test
    public void parserAndWriterRules() throws Exception {
        Opml opml = parse("<opml version=\"2.0\"><head><title>T</title></head><body><outline text=\"g\" x=\"1\">"
                + "<outline text=\"f\" xmlUrl=\"u\" type=\"rss\"><outline text=\"deep\"/></outline></outline><outline text=\"h\"/></body></opml>");
        Outline group = opml.getBody().getOutlines().get(0);
        Outline feed = group.getSubElements().get(0);
        assertEquals("1 u rss deep", group.getAttribute("x") + " " + feed.getAttribute("xmlUrl") + " "
                + feed.getAttribute("type") + " " + feed.getSubElements().get(0).getAttribute("text"));
        // The outline nested three levels deep stays a sub-element, so the body still has exactly
        // two top-level outlines. The unknown attribute `x` and `type` are kept.
        assertEquals(2, opml.getBody().getOutlines().size());
        String written = new OpmlWriter().write(opml);
        // The head parsed here has only a title, and the writer adds no `ownerName` element of its
        // own.
        assertFalse(written.contains("ownerName"));
        // Writing, parsing that output and writing again must give identical text.
        assertEquals(written, new OpmlWriter().write(parse(written)));
        // A root other than `opml`, and an `outline` left unclosed, must both throw
        // `OpmlParseException`.
        for (String bad : new String[]{"<rss><body/></rss>", "<opml><body><outline></body></opml>"}) {
            try {
                parse(bad);
                fail(bad);
            } catch (OpmlParseException expected) {
            }
        }
    }
}
