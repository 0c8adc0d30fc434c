/*
 * Sends app log output to android.util.Log at the debug, info, warn and error levels, and derives
 * log tags from class names. Every tag method gives the same result.
 */
package com.ebay.core.utils;

import android.util.Log;

/**
 * App-wide logging front end over android.util.Log, plus log-tag makers.
 */
public final class Logger {
    /**
     * Longer tags are cut to 23 characters, the length that Android's logging accepts on older
     * versions.
     */
    private static final int MAX_TAG_LENGTH = 23;

    private Logger() {
    }

    public static String makeTag(Class<?> cls) {
        String name = cls.getSimpleName();
        // For example, a simple name of 30 characters becomes its first 23. An anonymous class has
        // an empty simple name, which gives an empty tag.
        return name.length() > MAX_TAG_LENGTH ? name.substring(0, MAX_TAG_LENGTH) : name;
    }

    public static String getTag(Class<?> cls) {
        return makeTag(cls);
    }

    public static String createTag(Class<?> cls) {
        return makeTag(cls);
    }

    public static String makeLogTag(Class<?> cls) {
        return makeTag(cls);
    }

    public static String tag(Class<?> cls) {
        return makeTag(cls);
    }

    public static String tagFor(Class<?> cls) {
        return makeTag(cls);
    }

    public static void debug(String tag, String message) {
        // String.valueOf logs a null message as the text "null".
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void log(String tag, String message) {
        // Despite its name, log writes at info level.
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message, Throwable t) {
        Log.w(tag, String.valueOf(message), t);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }
}
