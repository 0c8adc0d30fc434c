package com.ebay.app.search.widgets.events;

/** A location search field got or lost the focus. */
public class FocusChangedEvent {
    private final boolean hasFocus;

    public FocusChangedEvent(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }

    public boolean hasFocus() {
        return hasFocus;
    }
}
