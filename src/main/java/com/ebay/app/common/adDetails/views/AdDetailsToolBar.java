/*
 * A toolbar that stores the two integers from the latest sticky AppEvent, starting at
 * Integer.MAX_VALUE and 0. It registers on the default event bus while its window is visible;
 * sticky delivery hands it the last AppEvent on registering. After registering, and after each
 * child view is added, it posts a runnable that passes the stored values back through onEvent on a
 * later turn of the UI thread.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ebay.app.R;
import com.ebay.app.common.events.AppEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AdDetailsToolBar extends Toolbar {

    /**
     * These defaults stand until the first AppEvent arrives.
     */
    private int eventFirst = Integer.MAX_VALUE;
    private int eventSecond = 0;

    public AdDetailsToolBar(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
    }

    public AdDetailsToolBar(Context context, AttributeSet attrs) {
        // Passes R.attr.toolbarStyle as the default style attribute.
        this(context, attrs, R.attr.toolbarStyle);
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
                // Posted rather than called directly, so it runs after the current visibility
                // change has finished.
                post(new Runnable() {
                    @Override
                    public void run() {
                        onEvent(new AppEvent(eventFirst, eventSecond));
                    }
                });
            }
        } else {
            eventBus.unregister(this);
        }
    }

    /**
     * Stores the latest values carried by the event.
     *
     * @param event Application event.
     */
    @Subscribe(sticky = true)
    public void onEvent(AppEvent event) {
        // Only stores the values; nothing else in this class reads them except the posted
        // re-deliveries.
        eventFirst = event.first;
        eventSecond = event.second;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Each added child, such as a menu or navigation view, queues another pass of the stored
        // values through onEvent.
        post(new Runnable() {
            @Override
            public void run() {
                onEvent(new AppEvent(eventFirst, eventSecond));
            }
        });
    }
}
