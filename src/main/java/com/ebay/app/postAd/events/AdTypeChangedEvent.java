package com.ebay.app.postAd.events;

/** The post form's ad type was picked: offered (true) or wanted (false). */
public class AdTypeChangedEvent {
    private final boolean offered;

    public AdTypeChangedEvent(boolean offered) {
        this.offered = offered;
    }

    public boolean isOffered() {
        return offered;
    }
}
