package com.ebay.app.search.fragments.events;

/** The user moved the map; animated when the move was a gesture. */
public class MapBoundsChangeEvent {
    private final boolean animated;

    public MapBoundsChangeEvent(boolean animated) {
        this.animated = animated;
    }

    public boolean isAnimated() {
        return animated;
    }
}
