package com.ebay.app.common.config;

/** A feature that is switched on or off for the market. */
public class ToggleConfig {
    private final boolean mEnabled;

    public ToggleConfig(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
