/*
 * Parses an OPML stream in one XmlPullParser loop that tracks element depth. Depth 1 must be opml
 * and supplies the version attribute. Depth 2 picks which section handler, HeadHandler or
 * BodyHandler, receives the events below it, and deeper start, end and text events go to that
 * handler. After the document ends, both handlers build their parts into an Opml. A wrong root, a
 * missing body, or any XML or I/O error comes out as OpmlParseException.
 */
package com.app.sky.rss.opml;

import com.app.sky.rss.opml.entity.Opml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an OPML document from a stream. The events inside head and body go to their handlers.
 */
public class OpmlParser {

    public Opml parse(InputStream inputStream) throws OpmlParseException {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // A null encoding lets the parser detect it from the XML declaration.
            parser.setInput(inputStream, null);
            String version = null;
            boolean hasBody = false;
            HeadHandler headHandler = new HeadHandler();
            BodyHandler bodyHandler = new BodyHandler();
            OpmlSectionHandler<?> handler = null;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // For START_TAG and END_TAG the depth counts the current element, so head and body
                // are at depth 2 and their contents at 3 or deeper.
                int depth = parser.getDepth();
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if (depth == 1) {
                        if (!"opml".equals(name)) {
                            throw new OpmlParseException("The root element is not opml: " + name);
                        }
                        version = parser.getAttributeValue(null, "version");
                    } else if (depth == 2) {
                        // Any other depth-2 element leaves handler null, because the previous
                        // section's end tag cleared it, so that element's contents are ignored.
                        if ("head".equals(name)) {
                            handler = headHandler;
                        } else if ("body".equals(name)) {
                            handler = bodyHandler;
                            // Only the presence of a body start tag is recorded, so an empty body
                            // passes. Head is optional; without it HeadHandler yields a Head whose
                            // values are all null.
                            hasBody = true;
                        }
                    } else if (handler != null) {
                        handler.startTag(parser);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (depth == 2) {
                        // Closing head or body stops forwarding, so whitespace between sections
                        // reaches no handler.
                        handler = null;
                    } else if (depth > 2 && handler != null) {
                        handler.endTag(parser);
                    }
                } else if (eventType == XmlPullParser.TEXT && handler != null) {
                    // Whitespace between child elements also arrives here; HeadHandler keeps text
                    // only while an element is open, and BodyHandler ignores it.
                    handler.text(parser);
                }
                eventType = parser.next();
            }
            if (!hasBody) {
                throw new OpmlParseException("The document has no body");
            }
            return new Opml(version, headHandler.get(), bodyHandler.get());
        } catch (XmlPullParserException e) {
            throw new OpmlParseException(e);
        } catch (IOException e) {
            throw new OpmlParseException(e);
        }
    }
}
