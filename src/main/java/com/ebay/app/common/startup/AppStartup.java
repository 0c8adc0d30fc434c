package com.ebay.app.common.startup;

/**
 * The app's start-up steps report through these events (FirebaseRemoteConfigManager: remote config
 * loaded).
 */
public final class AppStartup {
    private AppStartup() {
    }

    public enum StartupEvent {
        LOADED
    }
}
