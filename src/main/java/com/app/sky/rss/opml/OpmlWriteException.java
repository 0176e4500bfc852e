package com.app.sky.rss.opml;

/**
 * Thrown when an OPML document cannot be serialized.
 */
public class OpmlWriteException extends Exception {

    private static final long serialVersionUID = 1L;

    public OpmlWriteException(String message) {
        super(message);
    }

    public OpmlWriteException(Throwable throwable) {
        super(throwable);
    }

}
