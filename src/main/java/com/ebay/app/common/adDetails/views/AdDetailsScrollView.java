package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.view.MotionEventCompat;

import com.ebay.app.common.adDetails.events.AdDetailsTouchEvent;
import com.ebay.app.common.utils.StatusBarHelper;
import com.ebay.app.sponsoredAd.googleAd.views.GoogleAdView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Reserves a top padding strip; drags that start in it are locked to one axis once a direction is
 * seen, and touches there are handed to the event bus as AdDetailsTouchEvent.
 */
public class AdDetailsScrollView extends ScrollView {

    public enum ScrollDirection {
        NONE,
        VERTICAL,
        HORIZONTAL
    }

    /**
     * Held weakly so this view never keeps a listener alive; get() returns null once it is
     * collected, which onScrollChanged checks.
     */
    private WeakReference<ScrollChangeListener> scrollListener = new WeakReference<>(null);
    private final DisplayMetrics displayMetrics;

    // Track user scroll direction (whether horizontally or vertically)
    private ScrollDirection scrollDirection = ScrollDirection.NONE;
    private float lastY;  // y position of last user touch
    private float lastX;  // x position of last user touch

    private final int screenWidthOffset;

    public AdDetailsScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        displayMetrics = context.getResources().getDisplayMetrics();
        // Subtracted from the screen width in getTopPadding, so it shortens the top strip.
        screenWidthOffset = StatusBarHelper.getInstance().getOffset(getResources().getConfiguration());
        applyTopPadding();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Focus requests coming from a GoogleAdView are dropped, so the scroll view does not move
        // to the ad when it takes focus.
        if (!isSponsoredView(focused)) {
            super.requestChildFocus(child, focused);
        }
    }

    private boolean isSponsoredView(View focused) {
        return focused instanceof GoogleAdView;
    }

    /**
     * The top area shrinks as content scrolls: with 1080 px padding and scrollY 300, only y below
     * 780 counts; once scrollY exceeds the padding, Math.max keeps the bound at 0 and no touch
     * counts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // In the top area if the y position of touched event is less than the top padding.
        // Once a drag direction is detected there, movement on the other axis is locked,
        // so the user cannot scroll up and down while paging left/right.
        boolean inTopArea = ev.getY() < Math.max(0, getPaddingTop() - getScrollY());

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // new touch event so reset scroll direction
            resetTouchState();
            recordTouchStart(ev);
        }

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {

            switch (scrollDirection) {
                case NONE:
                    if (inTopArea) {
                        // A direction is picked only for drags inside the top area; elsewhere it
                        // stays NONE and moves pass through unchanged.
                        updateScrollDirection(ev);
                    }
                    break;

                case VERTICAL:
                    // allow only vertical scrolling by keeping the x position at its initial value
                    ev.setLocation(lastX, ev.getY());
                    break;

                case HORIZONTAL:
                    // allow only horizontal scrolling by keeping the y position at its initial value
                    ev.setLocation(ev.getX(), lastY);
                    break;
            }
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            resetTouchState();
        }

        int maskedAction = MotionEventCompat.getActionMasked(ev);
        // An ACTION_UP is sent even outside the top area, so subscribers always see the end of a
        // gesture that began inside it.
        if (inTopArea || maskedAction == MotionEvent.ACTION_UP) {
            EventBus.getDefault().post(new AdDetailsTouchEvent(ev));
        }

        boolean result = super.onTouchEvent(ev);
        return result;
    }

    private void resetTouchState() {
        lastX = 0;
        lastY = 0;
        scrollDirection = ScrollDirection.NONE;
    }

    private void recordTouchStart(MotionEvent ev) {
        lastX = ev.getX();
        lastY = ev.getY();
    }

    private void updateScrollDirection(MotionEvent ev) {
        // Calculate change in x and y position since the start of this scroll
        float diffX = Math.abs(lastX - ev.getX());
        float diffY = Math.abs(lastY - ev.getY());
        // Distances are from the touch-down point, since lastX/lastY are set only on ACTION_DOWN.
        // Horizontal wins when both reach 10 px; below 10 on both, the check repeats on the next
        // move.
        if (diffX >= 10) {
            scrollDirection = ScrollDirection.HORIZONTAL;
        } else if (diffY >= 10) {
            scrollDirection = ScrollDirection.VERTICAL;
        }
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        scrollListener = new WeakReference<>(listener);
    }

    protected int getTopPadding() {
        // Example: widthPixels 1080 and offset 0 give 1080 px of top padding.
        return displayMetrics.widthPixels - screenWidthOffset;
    }

    private void applyTopPadding() {
        setPadding(getPaddingLeft(), getTopPadding(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    protected void onScrollChanged(int currentX, int currentY, int oldX, int oldY) {
        super.onScrollChanged(currentX, currentY, oldX, oldY);
        ScrollChangeListener listener = scrollListener.get();
        if (listener != null) {
            listener.onScrollChanged(this, currentX, currentY, oldX, oldY);
        }
    }

    public interface ScrollChangeListener {

        void onScrollChanged(AdDetailsScrollView s, int currentX, int currentY, int oldX, int oldY);
    }
}
