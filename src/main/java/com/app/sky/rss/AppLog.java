/*
 * Provides static verbose, debug, info, warn and error calls that take a tag and a message. Every
 * body is empty, so calls produce no output. No method reads the level constants.
 */
package com.app.sky.rss;

public class AppLog {
    private static final int VERBOSE = 1;
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int WARN = 4;
    private static final int ERROR = 5;
    private static final int NOTHING = 6;
    private static final int LEVEL = 6;

    // Logging is disabled: all methods are no-ops
    public static void v(String tag, String msg) {
    }

    public static void d(String tag,String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }


}
