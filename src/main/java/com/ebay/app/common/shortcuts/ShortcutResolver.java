package com.ebay.app.common.shortcuts;

import android.content.Context;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.ebay.app.common.analytics.AnalyticsTracker;

/**
 * Launcher shortcuts (long-press on the app icon): which screen each one opens, and the analytics
 * of a shortcut launch, sent once the screen has opened.
 */
public class ShortcutResolver {
    static final String SEARCH = "search";
    static final String POST = "post";
    static final String MY_ADS = "myads";
    static final String MESSAGES = "messagebox";
    /** Argument marking a screen opened from a shortcut; holds the shortcut's id. */
    static final String ARG_SHORTCUT = "shortcut";

    // Screens by class name, so this class does not need every screen built with it.
    private static final String SEARCH_RESULTS = "com.ebay.app.search.activities.SearchAdListActivity";
    private static final String BROWSE_RESULTS = "com.ebay.app.search.browse.activities.BrowseAdListActivity";
    private static final String POST_AD = "com.ebay.app.postAd.activities.PostActivity";
    private static final String MY_ADS_SCREEN = "com.ebay.app.myAds.activities.MyAdsActivity";
    private static final String MESSAGE_BOX = "com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity";
    private static final String HOME = "com.ebay.app.home.activities.HomeActivity";

    private static ShortcutResolver instance;

    private final Context context;

    public static synchronized ShortcutResolver getInstance(Context context) {
        if (instance == null) {
            instance = new ShortcutResolver(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    ShortcutResolver(Context context) {
        this.context = context;
    }

    public boolean isSearchShortcut(String shortcutId) {
        return SEARCH.equals(shortcutId);
    }

    /** The screen a shortcut URI opens; a search without keyword browses; unknown ones go home. */
    public String getActivityClassName(Uri uri) {
        String host = uri.getHost();
        if (SEARCH.equals(host)) {
            String keyword = uri.getQueryParameter("q");
            return TextUtils.isEmpty(keyword) ? BROWSE_RESULTS : SEARCH_RESULTS;
        } else if (POST.equals(host)) {
            return POST_AD;
        } else if (MY_ADS.equals(host)) {
            return MY_ADS_SCREEN;
        } else if (MESSAGES.equals(host)) {
            return MESSAGE_BOX;
        }
        return HOME;
    }

    /** Tells the launcher the shortcut was used, so it ranks it. */
    public void onShortcutLaunched(String shortcutId) {
        if (shortcutId != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager != null) {
                manager.reportShortcutUsed(shortcutId);
            }
        }
    }

    /** Marks the target screen's arguments as coming from this shortcut. */
    public void addArguments(Bundle arguments, String shortcutId) {
        if (shortcutId != null) {
            arguments.putString(ARG_SHORTCUT, shortcutId);
        }
    }

    /** When the screen was opened from a shortcut, tracks it, once. */
    public void handleArguments(Bundle arguments) {
        if (arguments == null || !arguments.containsKey(ARG_SHORTCUT)) {
            return;
        }
        String shortcutId = arguments.getString(ARG_SHORTCUT);
        arguments.remove(ARG_SHORTCUT);
        new AnalyticsTracker().setCategory("Shortcut").setLabel(shortcutId).sendEvent("ShortcutLaunched");
    }

    public void resolve(Bundle arguments) {
        handleArguments(arguments);
    }
}
