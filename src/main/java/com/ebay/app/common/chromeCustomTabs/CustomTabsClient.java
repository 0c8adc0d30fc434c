package com.ebay.app.common.chromeCustomTabs;

import android.app.Activity;

/**
 * The page opener of a screen that itself opens links for its parts ({@link ChromeCustomTabsListener}).
 */
public class CustomTabsClient extends CustomTabLauncher {
    public <A extends Activity & ChromeCustomTabsListener> CustomTabsClient(A activity) {
        super(activity);
    }
}
