package com.app.sky.rss.opml.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The head of an OPML document. Every element is optional, so any value may be null.
 */
public class Head {
    private final Map<String, String> elements = new LinkedHashMap<>();

    public Head(String title, String dateCreated, String dateModified, String ownerName,
                String ownerEmail, String ownerId, String docs,
                String expansionState, String vertScrollState, String windowTop,
                String windowLeft, String windowBottom, String windowRight) {
        elements.put("title", title);
        elements.put("dateCreated", dateCreated);
        elements.put("dateModified", dateModified);
        elements.put("ownerName", ownerName);
        elements.put("ownerEmail", ownerEmail);
        elements.put("ownerId", ownerId);
        elements.put("docs", docs);
        elements.put("expansionState", expansionState);
        elements.put("vertScrollState", vertScrollState);
        elements.put("windowTop", windowTop);
        elements.put("windowLeft", windowLeft);
        elements.put("windowBottom", windowBottom);
        elements.put("windowRight", windowRight);
    }

    /**
     * Returns the values by tag name, in the order of OPML 2.0. Missing elements have null values.
     */
    public Map<String, String> getElements() {
        return Collections.unmodifiableMap(elements);
    }
}
