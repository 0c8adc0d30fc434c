package com.ebay.app.common.adDetails.events;

/**
 * The ad description collapses over this many milliseconds, shrinking by this many pixels (the
 * page scrolls along).
 */
public class DescriptionExpandEvent {
    private final int duration;
    private final int heightDelta;

    public DescriptionExpandEvent(int duration, int heightDelta) {
        this.duration = duration;
        this.heightDelta = heightDelta;
    }

    public int getDuration() {
        return duration;
    }

    public int getHeightDelta() {
        return heightDelta;
    }
}
