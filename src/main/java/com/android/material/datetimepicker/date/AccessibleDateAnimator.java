/*
 * A ViewAnimator that answers window-state-changed accessibility events with only the date last
 * passed to setDateMillis, formatted with weekday, date and year; every other event type goes
 * through the default dispatch.
 */
package com.android.material.datetimepicker.date;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ViewAnimator;

public class AccessibleDateAnimator extends ViewAnimator {
    private long dateMillis;

    public AccessibleDateAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDateMillis(long dateMillis) {
        this.dateMillis = dateMillis;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            // Clearing first makes the formatted date the only text the event carries.
            event.getText().clear();
            String selectedDate =
                    DateUtils.formatDateTime(getContext(), dateMillis,
                            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
            event.getText().add(selectedDate);
            // Returning true without calling super keeps child views from adding their own text to
            // this event.
            return true;
        } else {
            return super.dispatchPopulateAccessibilityEvent(event);
        }
    }
}
