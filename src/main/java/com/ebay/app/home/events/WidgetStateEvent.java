package com.ebay.app.home.events;

import com.ebay.app.home.models.LandingScreenWidget;

/** Posted each time a home widget's state is set. */
public class WidgetStateEvent {
    private final LandingScreenWidget widget;

    public WidgetStateEvent(LandingScreenWidget widget) {
        this.widget = widget;
    }

    public LandingScreenWidget getWidget() {
        return widget;
    }
}
