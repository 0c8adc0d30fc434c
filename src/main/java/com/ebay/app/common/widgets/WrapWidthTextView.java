/*
 * Shrinks a TextView's measured width to its widest laid-out line plus compound padding, so that
 * wrapped text does not keep the full available width. onMeasure lets TextView measure and lay out
 * the text first; measureMaxLineWidth then scans every line of that layout for the largest width,
 * and the measured height is kept as is.
 */
package com.ebay.app.common.widgets;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class WrapWidthTextView extends TextView {
    public WrapWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Layout layout = getLayout();
        // If no layout exists yet, the superclass measurement stands unchanged.
        if (layout != null) {
            // Rounding up avoids cutting off a fractional pixel of the widest line. The compound
            // paddings add the padding and any side drawables.
            int width = (int) Math.ceil(measureMaxLineWidth(layout)) +
                    getCompoundPaddingLeft() + getCompoundPaddingRight();
            setMeasuredDimension(width, getMeasuredHeight());
        }
    }

    private float measureMaxLineWidth(Layout layout) {
        float maxLineWidth = 0;
        final int lines = layout.getLineCount();

        for (int i = 0; i < lines; ++i) {
            if (layout.getLineWidth(i) > maxLineWidth) {
                maxLineWidth = layout.getLineWidth(i);
            }
        }

        return maxLineWidth;
    }
}
