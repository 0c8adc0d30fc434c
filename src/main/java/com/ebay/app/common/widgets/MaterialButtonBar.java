package com.ebay.app.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.ebay.app.R;
import com.ebay.app.common.utils.ToastUtils;

/**
 * Button bar that lays its buttons out side by side, or stacks them
 * vertically in reversed order when a button is wider than half the bar.
 */
public class MaterialButtonBar extends LinearLayout {

    private int unStackedHeight;

    public MaterialButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);

        // Layout is decided once, at the first draw, when child widths are known.
        registerPreDrawListener();
    }

    private void registerPreDrawListener() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Set correct stacking up according to whether or not we absolutely need to
                if (shouldStack()) {
                    stack(getChildCount());
                } else {
                    unstack(getChildCount());
                }

                // Remove the observer
                getViewTreeObserver().removeOnPreDrawListener(this);

                // Returning false cancels this frame, so the bar is drawn again with the new
                // orientation and order.
                return false;
            }
        });
    }

    private boolean shouldStack() {
        // Check whether the buttons are too large for two anymore
        int maxSideWidth = (getWidth() - ToastUtils.dpToPx(getContext(), 40)) / 2;

        for (int i = 0, size = getChildCount(); i < size; i++) {
            View child = getChildAt(i);
            // Only a bar that is still vertical can stack; a horizontal bar always unstacks.
            if (child.isShown() && child.getWidth() > maxSideWidth && getOrientation() == VERTICAL) {
                return true;
            }
        }

        return false;
    }

    private void stack(int count) {
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        setOrientation(VERTICAL);
        // Orientation must be set before reordering, because reorderButtons reads it.
        reorderButtons(count);
    }

    private void unstack(int count) {
        getLayoutParams().height = getUnStackedHeight();
        setOrientation(HORIZONTAL);
        reorderButtons(count);
    }

    public int getUnStackedHeight() {
        // 0 means unset, so setting 0 falls back to the dimension resource.
        if (unStackedHeight == 0) {
            unStackedHeight = getContext().getResources().getDimensionPixelSize(R.dimen.material_button_bar_height);
        }
        return unStackedHeight;
    }

    public void setUnStackedHeight(int height) {
        unStackedHeight = height;
    }

    /*
     * Moves the buttons into the order that fits the current orientation.
     */
    private void reorderButtons(int count) {
        // Bars with other child counts keep their order.
        if (count == 2) {
            View done = findViewById(R.id.done);
            removeView(done);
            if (getOrientation() == VERTICAL) {
                // Done button first when stacked
                addView(done, 0);
            } else {
                // Done button last when side by side
                addView(done, 1);
            }
        } else if (count == 3) {
            View neutral = findViewById(R.id.dialog_button_neutral);
            View positive = findViewById(R.id.dialog_button_positive);
            removeView(neutral);
            removeView(positive);
            if (getOrientation() == VERTICAL) {
                // The remaining child is at index 0 after the removals. The stacked order is
                // positive, neutral, other; side by side it is other, neutral, positive.
                addView(positive, 0);
                addView(neutral, 1);
            } else {
                addView(neutral, 1);
                addView(positive, 2);
            }
        }
    }

}
