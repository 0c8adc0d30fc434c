/*
 * A ScrollView whose scrolling can be switched off by setLocked without removing it.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that can be locked temporarily
 */
public class LockableScrollView extends ScrollView {

    private boolean unlocked = true;

    public LockableScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setLocked(boolean locked) {
        unlocked = !locked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // while locked, ignore touches that start a gesture
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !unlocked) {
            // Refusing the down event means this view gets no later events of that gesture, so it
            // cannot scroll.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked the view never steals touches from its children, so they keep the whole
        // gesture.
        if (!unlocked) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
