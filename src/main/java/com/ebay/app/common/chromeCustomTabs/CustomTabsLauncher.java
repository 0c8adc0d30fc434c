package com.ebay.app.common.chromeCustomTabs;

/**
 * A screen that opens web pages on behalf of the views it shows.
 */
public interface CustomTabsLauncher {
    void openUrl(String url);
}
