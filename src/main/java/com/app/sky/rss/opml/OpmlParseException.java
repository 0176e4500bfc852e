/*
 * Carries OPML failures as a checked exception, built from either a message or the Throwable that
 * caused it.
 */
package com.app.sky.rss.opml;

/**
 * 异常类，当解析和读取OPML文档流发生异常的时候进行异常处理
 *
 */
public class OpmlParseException extends Exception {

    private static final long serialVersionUID = 1501268262332L;

    public OpmlParseException(String message) {
        super(message);
    }

    public OpmlParseException(Throwable throwable) {
        super(throwable);
    }

}
