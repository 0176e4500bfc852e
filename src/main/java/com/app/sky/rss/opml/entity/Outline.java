package com.app.sky.rss.opml.entity;

import java.util.List;
import java.util.Map;

/**
 * One outline element: all of its attributes by name, and its child outlines (empty for a leaf).
 */
public class Outline {
    private final Map<String, String> attributes;
    private final List<Outline> subElements;

    public Outline(Map<String, String> attributes, List<Outline> subElements) {
        this.attributes = attributes;
        this.subElements = subElements;
    }

    /**
     * Returns the attribute's value, or null if the outline does not have it.
     */
    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public List<Outline> getSubElements() {
        return subElements;
    }
}
