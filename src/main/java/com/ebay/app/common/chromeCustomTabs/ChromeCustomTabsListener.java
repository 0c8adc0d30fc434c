package com.ebay.app.common.chromeCustomTabs;

/**
 * A screen that opens web pages on behalf of the views it shows ({@link CustomTabsLauncher}).
 */
public interface ChromeCustomTabsListener extends CustomTabsLauncher {
}
