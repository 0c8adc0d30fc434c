package com.ebay.app.common.events;

/**
 * Names the activity that started the current flow (posted sticky).
 */
public class ActivityEvent {
    private final String activityClassName;

    public ActivityEvent(String activityClassName) {
        this.activityClassName = activityClassName;
    }

    public String getActivityClassName() {
        return activityClassName;
    }
}
