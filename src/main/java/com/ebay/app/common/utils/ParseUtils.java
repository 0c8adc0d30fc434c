package com.ebay.app.common.utils;

/**
 * Lenient number parsing for values read from links and forms.
 */
public final class ParseUtils {
    private ParseUtils() {
    }

    /** The integer in value (surrounding blanks ignored), or defaultValue when there is none. */
    public static int toInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
