package com.ebay.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose scrolling can be switched off with setLocked.
 */
public class LockableScrollView extends ScrollView {

    /**
     * It starts unlocked, so it behaves as a plain ScrollView until setLocked(true).
     */
    private boolean unlocked = true;

    public LockableScrollView(Context context) {
    	super(context);
    }
    
    public LockableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
    public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Don't do anything with intercepted touch events if we are locked
        return unlocked && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refusing ACTION_DOWN means this view gets none of that gesture's later events. A gesture
        // begun while unlocked still scrolls if the view is locked mid-way.
        if (event.getAction() == MotionEvent.ACTION_DOWN && ! unlocked) {
            return false;
        }
        return  super.onTouchEvent(event);
    }

    /**
     * Call this method to lock or unlock this ScrollView
     * @param locked Pass true to lock the view, false to unlock it.
     */
    public void setLocked(boolean locked) {
        this.unlocked = ! locked;
    }
}
