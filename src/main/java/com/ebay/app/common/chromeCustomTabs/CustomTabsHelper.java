package com.ebay.app.common.chromeCustomTabs;

import android.app.Activity;

/**
 * The same page opener as {@link CustomTabLauncher}, under the name some screens use.
 */
public class CustomTabsHelper extends CustomTabLauncher {
    public CustomTabsHelper(Activity activity) {
        super(activity);
    }
}
