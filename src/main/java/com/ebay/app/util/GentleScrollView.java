/*
 * Sums the absolute movement along each axis since the last down event. Once horizontal travel
 * exceeds vertical travel, it refuses to intercept so the child keeps the gesture; otherwise
 * ScrollView decides.
 */
package com.ebay.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that leaves mostly horizontal drags to its children.
 */
public class GentleScrollView extends ScrollView {

	public GentleScrollView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	private float lastX = 0;
	private float lastY = 0;
	private float totalDeltaX = 0;
	private float totalDeltaY = 0;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				totalDeltaX = totalDeltaY = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				float newX = event.getX();
				float newY = event.getY();
				totalDeltaX += Math.abs(newX - lastX);
				totalDeltaY += Math.abs(newY - lastY);
				lastX = newX;
				lastY = newY;
				
				// Example: moves of (10,2) and then (3,6) give totals of 13 and 8, so the gesture
				// still counts as horizontal.
				if (totalDeltaX > totalDeltaY) {
					return false;
				}
				break;
		}
		return super.onInterceptTouchEvent(event);
	}
}
