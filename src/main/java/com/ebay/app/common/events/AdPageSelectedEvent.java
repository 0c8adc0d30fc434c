package com.ebay.app.common.events;

/**
 * A swipe on the ad details pager settled on the ad at this index of the screen's list.
 */
public class AdPageSelectedEvent {
    private final int index;

    public AdPageSelectedEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
