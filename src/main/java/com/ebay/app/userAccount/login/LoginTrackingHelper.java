package com.ebay.app.userAccount.login;

import android.app.Activity;

/** Where a login (or reset) was started from, for analytics. */
public final class LoginTrackingHelper {

    private LoginTrackingHelper() {
    }

    /** The simple name of the screen named in the "activity" extra, else of the given screen. */
    public static String getSource(Activity activity) {
        String caller = activity.getIntent() == null ? null : activity.getIntent().getStringExtra("activity");
        if (caller == null) {
            return activity.getClass().getSimpleName();
        }
        return caller.substring(caller.lastIndexOf('.') + 1);
    }
}
