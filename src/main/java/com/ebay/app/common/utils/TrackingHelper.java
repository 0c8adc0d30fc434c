/*
 * Sends analytics events in one call: each call builds a new AnalyticsTracker, sets the category,
 * then sends the event name. track only forwards to trackEvent.
 */
package com.ebay.app.common.utils;

import com.ebay.app.common.analytics.AnalyticsTracker;

/**
 * One-line analytics events: a category and an event name.
 */
public final class TrackingHelper {
    private TrackingHelper() {
    }

    public static void trackEvent(String category, String eventName) {
        new AnalyticsTracker().setCategory(category).sendEvent(eventName);
    }

    public static void track(String category, String eventName) {
        trackEvent(category, eventName);
    }
}
