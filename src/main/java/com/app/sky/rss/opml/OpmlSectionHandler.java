package com.app.sky.rss.opml;

import org.xmlpull.v1.XmlPullParser;

/**
 * Callbacks for one OPML section, fed start tags, end tags and text through XmlPullParser; get
 * returns the built E.
 */
interface OpmlSectionHandler<E> {
    void startTag(XmlPullParser parser) throws OpmlParseException;

    void endTag(XmlPullParser parser) throws OpmlParseException;

    void text(XmlPullParser parser) throws OpmlParseException;

    E get();
}
