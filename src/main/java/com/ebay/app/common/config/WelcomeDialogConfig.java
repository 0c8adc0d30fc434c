package com.ebay.app.common.config;

public class WelcomeDialogConfig {
    /** The welcome dialog is not part of this market: it is never shown. */
    public boolean shouldShow(boolean firstLaunch) {
        return false;
    }
}
