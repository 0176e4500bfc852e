package com.app.sky.rss.opml.entity;

/**
 * An OPML document: the version attribute of the root element, its head and its body.
 */
public class Opml {
    private final String version;
    private final Head head;
    private final Body body;

    public Opml(String version, Head head, Body body) {
        this.version = version;
        this.head = head;
        this.body = body;
    }

    public String getVersion() {
        return version;
    }

    public Head getHead() {
        return head;
    }

    public Body getBody() {
        return body;
    }
}
