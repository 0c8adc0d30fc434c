/*
 * Stores the feedback event's state as its enum name under one key in a private preferences file,
 * through one shared instance. sendEvent records the state with the same write and does nothing
 * more.
 */
package com.ebay.app.common.apptentive;

import android.content.Context;

/**
 * Keeps whether the timed in-app feedback event has been sent, in the app's preferences.
 */
public class ApptentiveManager {
    static final String PREFS_NAME = "apptentive";
    static final String KEY_EVENT_STATE = "eventState";

    private static final ApptentiveManager INSTANCE = new ApptentiveManager();

    public static ApptentiveManager getInstance() {
        return INSTANCE;
    }

    public void setEventState(Context context, ApptentiveEventState state) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_EVENT_STATE, state.name()).apply();
    }

    public void sendEvent(Context context, ApptentiveEventState state) {
        setEventState(context, state);
    }
}
