package com.ebay.app.common.apptentive;

import android.content.Context;

import java.util.Collections;

import analytics.recorder.AnalyticsRecorder;

/**
 * Engages in-app feedback events. The feedback service is a host SDK: each engaged event is
 * handed to the analytics recorder stand-in as an "apptentive" hit.
 */
public class ApptentiveTracker {
    public static final String HIT_TYPE = "apptentive";

    private static final ApptentiveTracker INSTANCE = new ApptentiveTracker();

    public static ApptentiveTracker getInstance() {
        return INSTANCE;
    }

    public void engage(Context context, String event) {
        AnalyticsRecorder.record(new AnalyticsRecorder.Hit(HIT_TYPE, event, Collections.<String, String>emptyMap()));
    }

    public void trackEvent(Context context, String event) {
        engage(context, event);
    }

    public void track(Context context, String event) {
        engage(context, event);
    }
}
