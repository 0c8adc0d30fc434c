package com.ebay.app.common.config;

/**
 * The app's configuration for one country site. The concrete site config (e.g.
 * {@code com.ebay.gumtree.za.ZaAppConfig}) is set once at start by the Application.
 */
public abstract class AppConfig {
    private static AppConfig sInstance;

    public static AppConfig getInstance() {
        return sInstance;
    }

    public static AppConfig instance() {
        return sInstance;
    }

    protected static void setAppConfig(AppConfig config) {
        sInstance = config;
    }
}
