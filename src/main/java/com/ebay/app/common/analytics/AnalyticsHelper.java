package com.ebay.app.common.analytics;

/**
 * Shared analytics labels.
 */
public final class AnalyticsHelper {
    private AnalyticsHelper() {
    }

    /** The screen of the last page view, or "" when none is showing. */
    public static String getLabel() {
        String screen = AnalyticsTracker.getCurrentScreen();
        return screen == null ? "" : screen;
    }
}
