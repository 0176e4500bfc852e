package com.app.sky.rss.opml.entity;

import java.util.List;

/**
 * The body of an OPML document: its top-level outlines.
 */
public class Body {
    private final List<Outline> outlines;

    public Body(List<Outline> outlines) {
        this.outlines = outlines;
    }

    public List<Outline> getOutlines() {
        return outlines;
    }
}
