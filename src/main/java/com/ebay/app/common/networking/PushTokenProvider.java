package com.ebay.app.common.networking;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ebay.app.common.utils.AppContext;

/**
 * The device's push token as the push service last stored it. No push service issues one in this
 * build, so the answer is empty until a token has been stored under "pushToken".
 */
public class PushTokenProvider {
    private static final String PUSH_TOKEN_KEY = "pushToken";

    public String getPushToken() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        return prefs.getString(PUSH_TOKEN_KEY, "");
    }
}
