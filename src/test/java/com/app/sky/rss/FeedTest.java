/*
 * Robolectric tests of the feed path, from a served RSS document to the screens. They cover
 * RssReader parsing and TextTransformer's HTML to text conversion. They cover RssListActivity
 * fetching, caching, switching to outline mode and opening an article, and RssInfoActivity
 * collecting it and opening an image on tap. They also cover the cached list shown offline first
 * or after a failed fetch. Feeds are served locally by TestSupport.serve, and background results
 * are awaited with waitFor.
 */
package com.app.sky.rss;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.app.sky.rss.TestSupport.serve;
import static com.app.sky.rss.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * After fromHtml the image leaves a replacement character, which TextTransformer drops, so the
     * text is just Pic.
     */
    static final String IMG = "<p>Pic <img src=\"http://x/a.png\"></p>";
    /**
     * Item One has both content:encoded and a description, and item Two has only a CDATA
     * description, so both content cases are covered.
     */
    static final byte[] FEED = ("<?xml version=\"1.0\"?><rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\">"
            + "<channel><title>Chan</title><item><title>One</title><link>http://x/1</link>"
            + "<pubDate>Tue, 02 Jan 2024 10:30:00 +0000</pubDate><description>d1</description>"
            + "<content:encoded><![CDATA[<p>Full &amp; body</p>]]></content:encoded></item><item><title>Two</title>"
            + "<link>http://x/2</link><pubDate>Wed, 03 Jan 2024 08:00:00 +0000</pubDate>"
            + "<description><![CDATA[" + IMG + "]]></description></item></channel></rss>").getBytes();

    @Test
    public void readerParsesItemsAndRejectsMalformedFeed() throws Exception {
        List<RssItem> items = RssReader.read(new URL(serve("/feed.xml", FEED))).getRssItems();
        assertEquals(2, items.size());
        RssItem one = items.get(0);
        assertEquals(Arrays.asList("One", "http://x/1", "<p>Full &amp; body</p>", "d1", "Chan"),
                Arrays.asList(one.getTitle(), one.getLink(), one.getContent(), one.getDescription(), one.getFeed().getTitle()));
        // Compared as epoch milliseconds, so the check does not depend on the local time zone.
        assertEquals(1704191400000L, one.getPubDate().getTime());
        // Without content:encoded the content stays null, and the description keeps the raw HTML
        // from its CDATA.
        assertNull(items.get(1).getContent());
        assertEquals(IMG, items.get(1).getDescription());
        // A truncated document must make read throw.
        assertThrows(Exception.class, () -> RssReader.read(new URL(serve("/bad.xml", "<rss><channel>".getBytes()))));
    }

    @Test
    public void textTransformerStripsDecodesAndCuts() {
        // Tags are removed and the entity decoded: the bold tag disappears and &amp; becomes &.
        assertEquals("Full & body", TextTransformer.getSubstringFromHtml("<p>Full &amp; <b>body</b></p>", 99));
        assertEquals("Pic", TextTransformer.getSubstringFromHtml(IMG, 99));
        // count cuts the trimmed text, so Full & body with 4 gives Full.
        assertEquals("Full", TextTransformer.getSubstringFromHtml("<p>Full &amp; body</p>", 4));
        assertEquals("", TextTransformer.getSubstringFromHtml(null, 9));
        assertEquals("", TextTransformer.getSubstringFromHtml("", 9));
    }

    static RssListActivity openList(String address) {
        Intent i = new Intent(getApplication(), RssListActivity.class).putExtra("name", "Src").putExtra("address", address);
        return Robolectric.buildActivity(RssListActivity.class, i).setup().get();
    }

    static View row(ListView list, int position) {
        // Builds each row straight from the adapter with no convertView, so rows exist without
        // layout and every call makes a fresh view.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listFetchesCachesSwitchesModeAndOpensArticle() throws Exception {
        String address = serve("/feed.xml", FEED);
        RssListActivity a = openList(address);
        ListView list = a.findViewById(R.id.rssListView);
        // The adapter is set only after the background fetch, so its presence signals that the
        // fetch finished.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("One", ((TextView) row(list, 0).findViewById(R.id.collection_title)).getText().toString());
        // The default view mode hides the outline text.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.collection_outline).getVisibility());
        // No toast appears, unlike the failed fetch in the last test.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The fetched items are cached under the feed address.
        assertEquals(2, new DatabaseHelper(a).getRssItemListByAddress(address).size());

        shadowOf(a).clickMenuItem(R.id.action_switch_view);
        TextView outline = row(list, 0).findViewById(R.id.collection_outline);
        assertEquals(View.VISIBLE, outline.getVisibility());
        // The outline comes from One's content:encoded, as plain text, not from its description
        // d1.
        assertEquals("Full & body", outline.getText().toString());
        // The switched mode is stored in AppSettings.
        assertEquals(ViewMode.AbstractMode, new AppSettings(a).getViewMode());

        list.performItemClick(row(list, 1), 1, 1);
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(RssInfoActivity.class.getName(), info.getComponent().getClassName());
        // The expected date is formatted with the JVM's default time zone and the same pattern
        // instead of being hard-coded.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1704268800000L));
        // Item Two has no content, so its description fills both the content and description
        // extras; source is the name passed to the list, not the feed title Chan.
        assertEquals(Arrays.asList("Two", "Src", date, IMG, IMG, "http://x/2"), Arrays.asList(info.getStringExtra("title"),
                info.getStringExtra("source"), info.getStringExtra("date"), info.getStringExtra("content"),
                info.getStringExtra("description"), info.getStringExtra("link")));
        assertFalse(info.getBooleanExtra("isCollected", true));

        RssInfoActivity article = Robolectric.buildActivity(RssInfoActivity.class, info).setup().get();
        shadowOf(article).clickMenuItem(R.id.action_collect);
        assertEquals(a.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
        // A second collect is refused with already_collected and stores no second row.
        shadowOf(article).clickMenuItem(R.id.action_collect);
        assertEquals(a.getString(R.string.already_collected), ShadowToast.getTextOfLatestToast());
        CollectionActivity collections = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView collected = collections.findViewById(R.id.collectionListView);
        assertEquals("Two", ((CollectionItem) collected.getAdapter().getItem(0)).getTitle());
        assertEquals(1, new DatabaseHelper(a).getCollections().size());

        // Robolectric's WebView draws nothing, so the hit test result of a tap on the image is set here.
        WebView body = article.findViewById(R.id.info_body);
        shadowOf(body).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://x/a.png"));
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form the tap the article screen reacts
        // to.
        body.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        body.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent photo = shadowOf(article).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        // The image URL from the hit test is passed on as the image extra.
        assertEquals("http://x/a.png", photo.getStringExtra("image"));
    }

    @Test
    public void cacheShownOfflineFirstWithoutFetchAndOnFetchFailure() throws Exception {
        // The null body makes every fetch from this address fail.
        String address = serve("/down.xml", null);
        RssFeed feed = new RssFeed();
        feed.setTitle("Chan");
        for (String title : new String[]{"A", "B"}) {
            RssItem item = new RssItem();
            item.setTitle(title);
            item.setFeed(feed);
            feed.addRssItem(item);
        }
        // The cache is seeded directly with two items, so no fetch is needed to fill it.
        new DatabaseHelper(getApplication()).UpdateHistoryItems(feed.getRssItems(), address);

        new AppSettings(getApplication()).setOfflineFirst(true);
        ListView list = openList(address).findViewById(R.id.rssListView);
        // shown at once: a fetch would fill the list only later, from its thread
        assertEquals(2, list.getAdapter().getCount());

        // With offline first off, the screen fetches, fails, and then falls back to the cached
        // items.
        new AppSettings(getApplication()).setOfflineFirst(false);
        RssListActivity a = openList(address);
        ListView fallback = a.findViewById(R.id.rssListView);
        waitFor(() -> fallback.getAdapter() != null);
        assertEquals(a.getString(R.string.fetch_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(2, fallback.getAdapter().getCount());
        // Exactly one toast was shown, so the failure message appears only once.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
