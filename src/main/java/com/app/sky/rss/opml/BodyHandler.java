package com.app.sky.rss.opml;

import com.app.sky.rss.opml.entity.Body;
import com.app.sky.rss.opml.entity.Outline;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the outline trees inside body. Elements other than outline are skipped.
 */
class BodyHandler implements OpmlSectionHandler<Body> {
    private static final String OUTLINE = "outline";

    private final List<Outline> outlines = new ArrayList<>();
    // The child lists of the outlines still open, innermost on top.
    private final Deque<List<Outline>> stack = new ArrayDeque<>();

    @Override
    public void startTag(XmlPullParser parser) throws OpmlParseException {
        if (!OUTLINE.equals(parser.getName())) {
            return;
        }
        Map<String, String> attributes = new LinkedHashMap<>();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        List<Outline> subElements = new ArrayList<>();
        // Added to its parent now; its children fill subElements until its end tag.
        if (stack.isEmpty()) {
            outlines.add(new Outline(attributes, subElements));
        } else {
            stack.peek().add(new Outline(attributes, subElements));
        }
        stack.push(subElements);
    }

    @Override
    public void endTag(XmlPullParser parser) throws OpmlParseException {
        if (OUTLINE.equals(parser.getName())) {
            stack.pop();
        }
    }

    @Override
    public void text(XmlPullParser parser) throws OpmlParseException {
        // Outlines carry everything in attributes.
    }

    @Override
    public Body get() {
        return new Body(outlines);
    }
}
