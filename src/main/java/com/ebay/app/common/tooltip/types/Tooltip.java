package com.ebay.app.common.tooltip.types;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ebay.app.common.utils.AppContext;

/**
 * A one-time hint: its texts, the analytics event named when it is dismissed, and whether the
 * user has seen it (kept in the default preferences under its key).
 */
public abstract class Tooltip {
    public abstract String getKey();

    public abstract int getTitleRes();

    public abstract int getDescriptionRes();

    public abstract int getButtonRes();

    public String getEventName() {
        return getKey() + "Dismissed";
    }

    public boolean wasShown() {
        return prefs().getBoolean(getKey(), false);
    }

    public void markShown() {
        prefs().edit().putBoolean(getKey(), true).apply();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
    }
}
