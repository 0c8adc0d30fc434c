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

    /**
     * The amount in a typed price as plain digits with a '.' before the decimals ("R 1 500,50" →
     * "1500.50"): anything but digits and separators is dropped; the last separator followed by
     * one or two digits marks the decimals, other separators group thousands. Null stays null.
     */
    public static String normalizePrice(String price) {
        if (price == null) {
            return null;
        }
        String kept = price.replaceAll("[^0-9.,]", "");
        int last = Math.max(kept.lastIndexOf('.'), kept.lastIndexOf(','));
        if (last >= 0 && kept.length() - last - 1 > 0 && kept.length() - last - 1 <= 2) {
            return kept.substring(0, last).replaceAll("[.,]", "") + "." + kept.substring(last + 1);
        }
        return kept.replaceAll("[.,]", "");
    }
}
