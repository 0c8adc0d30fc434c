package com.ebay.app.home.events;

import com.ebay.app.home.models.LandingScreenWidget;

/** Posted when a home widget's state changes, with the state it had before. */
public class WidgetStateChangedEvent {
    private final LandingScreenWidget widget;
    private final LandingScreenWidget.State oldState;

    public WidgetStateChangedEvent(LandingScreenWidget widget, LandingScreenWidget.State oldState) {
        this.widget = widget;
        this.oldState = oldState;
    }

    public LandingScreenWidget getWidget() {
        return widget;
    }

    public LandingScreenWidget.State getOldState() {
        return oldState;
    }
}
