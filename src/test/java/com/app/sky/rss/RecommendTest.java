/*
 * Robolectric tests for the recommended-sources screen and the parsers behind its online list.
 * `listAt` points the parser's static list address at the local test server, so each test controls
 * what the online list returns. One test makes the list fail and checks the built-in sources and
 * the subscribe tap. The others check the tagged text format and the SAX handler on their own.
 */
package com.app.sky.rss;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import static com.app.sky.rss.MyConstants.RecommendSources;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    static void listAt(String path, byte[] body) throws Exception {
        // `FileURL` is a static field read through reflection and overwritten with the local
        // address. The change lasts for the rest of the JVM, so each test sets it before use.
        Field url = OnlineParameterParser.class.getDeclaredField("FileURL");
        url.setAccessible(true);
        url.set(null, TestSupport.serve(path, body));
    }

    static List<String> fields(RssSource s) {
        return Arrays.asList(s.getName(), s.getAddress(), s.getDescription());
    }

    @Test
    public void builtInSourcesShowWhenOnlineListFailsAndTapSubscribes() throws Exception {
        // A null body makes the server answer 500, which sends the screen to its built-in
        // `RecommendSources`.
        listAt("/sources.txt", null);
        RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        TestSupport.waitFor(() -> a.findViewById(R.id.recommendProgress).getVisibility() == View.GONE);
        ListView list = a.findViewById(R.id.recommendSourceListView);
        assertEquals(RecommendSources.length, list.getAdapter().getCount());
        View row = list.getChildAt(1);
        assertEquals(RecommendSources[1][0], ((TextView) row.findViewById(R.id.recommend_source_name)).getText().toString());
        View add = row.findViewById(R.id.recommend_option);
        // The subscribe option starts clickable. After the tap the source is in the database and
        // the option is no longer clickable.
        assertTrue(add.isClickable());
        add.performClick();
        assertTrue(new DatabaseHelper(a).checkInSource(RecommendSources[1][1]));
        assertFalse(add.isClickable());
        // Rebinding position 1 with the same row as the `convertView` must keep the option
        // disabled. This shows the subscribed state comes from the data, not from the view's
        // leftover state.
        assertFalse(list.getAdapter().getView(1, row, list).findViewById(R.id.recommend_option).isClickable());
    }

    @Test
    public void getSourcesParsesTaggedGbkLines() throws Exception {
        // The lines are GBK-encoded, and each has `[name]`, `[address]` and optionally
        // `[description]`, ending with `;` and CRLF. The line for B has no description and is not
        // returned, so only two sources remain, in file order.
        listAt("/sources.txt", ("[name] 新闻 [address] http://a/rss [description] 每日新闻;\r\n"
                + "[name] B [address] http://b/rss;\r\n"
                + "[name] C [address] http://c/rss [description] About C;\r\n").getBytes("GBK"));
        List<RssSource> sources = OnlineParameterParser.getSources();
        assertEquals(2, sources.size());
        assertEquals(Arrays.asList("新闻", "http://a/rss", "每日新闻"), fields(sources.get(0)));
        assertEquals(Arrays.asList("C", "http://c/rss", "About C"), fields(sources.get(1)));
    }

    @Test
    public void myHandlerReadsSourceList() throws Exception {
        String xml = "<sources><source><name>A</name><address>http://a/rss</address><description>About A</description></source>"
                + "<source><name>B</name><address>http://b/rss</address><description>About B</description></source></sources>";
        OnlineParameterParser.MyHandler handler = new OnlineParameterParser.MyHandler();
        // Feeds the handler directly through a standard SAX parser. Each `source` element becomes
        // one source, in document order, with its three child texts.
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
        assertEquals(2, handler.getList().size());
        assertEquals(Arrays.asList("A", "http://a/rss", "About A"), fields(handler.getList().get(0)));
        assertEquals(Arrays.asList("B", "http://b/rss", "About B"), fields(handler.getList().get(1)));
    }
}
