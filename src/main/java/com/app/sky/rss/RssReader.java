package com.app.sky.rss;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an RSS 2.0 document into an RssFeed. Any read or parse error is thrown to the caller.
 */
public class RssReader {

    public static RssFeed read(URL url) throws IOException, SAXException, ParserConfigurationException {
        RssHandler handler = new RssHandler();
        InputStream stream = url.openStream();
        try {
            // The factory is not namespace-aware, so elements are matched by qName, e.g.
            // "content:encoded".
            SAXParserFactory.newInstance().newSAXParser().parse(stream, handler);
        } finally {
            stream.close();
        }
        return handler.getFeed();
    }

    /**
     * A SAX handler that fills one RssFeed. Text is collected in a StringBuilder, since characters
     * may be called several times for one element.
     */
    private static class RssHandler extends DefaultHandler {
        private RssFeed feed = new RssFeed();
        private RssItem item;
        private StringBuilder text = new StringBuilder();
        // A handler reads one feed on one thread, so it keeps its own formatter.
        private SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            if ("item".equals(qName)) {
                item = new RssItem();
                item.setFeed(feed);
            }
            text.setLength(0);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            String value = text.toString().trim();
            text.setLength(0);
            if (item == null) {
                // Outside items only the channel title is kept. The first one wins, so an
                // <image><title> after it does not replace it.
                if ("title".equals(qName) && feed.getTitle() == null)
                    feed.setTitle(value);
                return;
            }
            if ("item".equals(qName)) {
                feed.addRssItem(item);
                item = null;
            } else if ("title".equals(qName))
                item.setTitle(value);
            else if ("link".equals(qName))
                item.setLink(value);
            else if ("pubDate".equals(qName)) {
                try {
                    item.setPubDate(dateFormat.parse(value));
                } catch (ParseException e) {
                    // An unparseable date leaves pubDate null.
                    AppLog.e("rss", e.toString());
                }
            } else if ("description".equals(qName))
                item.setDescription(value);
            else if ("content:encoded".equals(qName))
                item.setContent(value);
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            text.append(ch, start, length);
        }

        public RssFeed getFeed() {
            return feed;
        }
    }
}
