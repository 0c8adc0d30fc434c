/*
 * Holds null-tolerant string checks: emptiness, equality, length and first-letter capitals.
 */
package com.ebay.core.utils;

/**
 * Null-safe string checks shared by the app.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean areEqual(String a, String b) {
        // Two nulls count as equal, and a null is never equal to a string.
        return a == null ? b == null : a.equals(b);
    }

    public static int getLength(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    public static String capitalize(String s) {
        if (isEmpty(s)) {
            return s;
        }
        // Only the first character changes, so "hello world" becomes "Hello world". Null and ""
        // are returned as they are.
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
