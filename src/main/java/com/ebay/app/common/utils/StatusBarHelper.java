package com.ebay.app.common.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Status bar sizes for screens that draw under the status bar (home header, ad details strip).
 */
public class StatusBarHelper {
    /** Standard status bar height in dp, used when the system gives none. */
    private static final int DEFAULT_HEIGHT_DP = 24;

    private static StatusBarHelper instance;

    public static synchronized StatusBarHelper getInstance() {
        if (instance == null) {
            instance = new StatusBarHelper();
        }
        return instance;
    }

    /** Status bar height in px for the configuration's screen density. */
    public int getStatusBarHeight(Configuration configuration) {
        return (int) Math.ceil(DEFAULT_HEIGHT_DP * configuration.densityDpi / 160f);
    }

    /** Status bar height in px as the system resources give it, else the standard height. */
    public int getStatusBarHeightFromResources(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return getStatusBarHeight(resources.getConfiguration());
    }

    /** Height taken off a full-width strip: the status bar in landscape, nothing in portrait. */
    public int getOffset(Configuration configuration) {
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? getStatusBarHeight(configuration) : 0;
    }
}
