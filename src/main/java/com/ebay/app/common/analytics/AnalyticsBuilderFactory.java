package com.ebay.app.common.analytics;

/**
 * Makes trackers, so presenters can be given another factory.
 */
public class AnalyticsBuilderFactory {
    public AnalyticsTracker newBuilder() {
        return new AnalyticsTracker();
    }
}
