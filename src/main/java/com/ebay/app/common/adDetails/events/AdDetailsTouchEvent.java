package com.ebay.app.common.adDetails.events;

import android.view.MotionEvent;

/**
 * A touch on the details page that belongs to the picture gallery.
 */
public class AdDetailsTouchEvent {
    private final MotionEvent motionEvent;

    public AdDetailsTouchEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }
}
