package com.ebay.app.common.events;

/**
 * A scroll position shared between views: first is the scroll range, second the offset.
 */
public class AppEvent {
    public final int first;
    public final int second;

    public AppEvent(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getScrollRange() {
        return first;
    }

    public int getScrollOffset() {
        return second;
    }
}
