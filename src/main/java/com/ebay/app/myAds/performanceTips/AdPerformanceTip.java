package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;

/**
 * Class to describe an ad improvement suggestion.
 * <p>
 * Each tip has a title, a description, an action that helps improve the ad and a priority, and
 * can record an analytics event when the user takes an action.
 */
public abstract class AdPerformanceTip {
    // The Ad we're suggesting a change for
    protected final Ad ad;

    /**
     * Only HIGH or LOW; isHighPriority reports whether the priority is HIGH.
     */
    private final Priority priority;

    /**
     * Tips built with this constructor are always high priority.
     */
    public AdPerformanceTip(Ad ad) {
        this.ad = ad;
        this.priority = Priority.HIGH;
    }

    public AdPerformanceTip(Ad ad, Priority priority) {
        this.ad = ad;
        this.priority = priority;
    }

    /**
     * Returns null when no Context is given, so callers must handle a missing title;
     * getDescriptionText does the same.
     */
    public String getTitleText(Context c) {
        if (c != null) {
            return c.getString(getTitleResId());
        } else {
            return null;
        }
    }

    public abstract int getTitleResId();

    public String getDescriptionText(Context c) {
        if (c != null) {
            return c.getString(getDescriptionResId());
        } else {
            return null;
        }
    }

    public abstract int getDescriptionResId();

    /**
     * Get a Runnable that will initiate an action that will help improve the ad
     *
     * @param context The context to perform the action in
     * @return Runnable that will initiate the action
     */
    public abstract Runnable getAction(Context context);

    /**
     * Track an action associated with this tip
     *
     * @param actionLabel A label describing the action that was taken
     * @param actionValue A 'value' for the action
     */
    protected void trackAction(String actionLabel, String actionValue) {
        // The tracker is built for this tip's ad with the event "sVIP" and the given value and
        // label, and sends it.
        new AnalyticsTracker()
                .forAd(ad)
                .withEvent("sVIP")
                .withValue(actionValue)
                .withLabel(actionLabel)
                .sendEvent("sVIP");
    }

    /**
     * Prefixes the parameter; for example "x" becomes "editButton=PerformanceTip;x".
     */
    protected String buildTrackingParam(String param) {
        return "editButton=PerformanceTip;" + param;
    }

    public boolean isHighPriority() {
        return priority == Priority.HIGH;
    }

    protected enum Priority {
        HIGH, LOW
    }
}
