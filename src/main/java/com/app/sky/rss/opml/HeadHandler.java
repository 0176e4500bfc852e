/*
 * Gathers the head section from the pull-parser events OpmlParser forwards while inside head. A
 * start tag opens a text buffer, text events append to it, and the end tag stores the trimmed text
 * under the tag name. get then looks up the thirteen head names that Head's constructor takes;
 * other tags are collected but unused, and absent ones come out null.
 */
package com.app.sky.rss.opml;

import com.app.sky.rss.opml.entity.Head;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the trimmed text of each element inside head, by tag name.
 */
class HeadHandler implements OpmlSectionHandler<Head> {
    private final Map<String, String> elements = new HashMap<>();
    // The element being read, or null between elements.
    private String name;
    private StringBuilder text;

    @Override
    public void startTag(XmlPullParser parser) throws OpmlParseException {
        // A nested element resets name and text, so only the inner element is stored and the outer
        // end tag finds name null. A repeated tag replaces the earlier value.
        name = parser.getName();
        text = new StringBuilder();
    }

    @Override
    public void endTag(XmlPullParser parser) throws OpmlParseException {
        if (name != null) {
            elements.put(name, text.toString().trim());
            name = null;
        }
    }

    @Override
    public void text(XmlPullParser parser) throws OpmlParseException {
        if (name != null) {
            text.append(parser.getText());
        }
    }

    @Override
    public Head get() {
        return new Head(elements.get("title"), elements.get("dateCreated"),
                elements.get("dateModified"), elements.get("ownerName"),
                elements.get("ownerEmail"), elements.get("ownerId"), elements.get("docs"),
                elements.get("expansionState"), elements.get("vertScrollState"),
                elements.get("windowTop"), elements.get("windowLeft"),
                elements.get("windowBottom"), elements.get("windowRight"));
    }
}
