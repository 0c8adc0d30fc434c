/*
 * Reserves space under rows and paints the divider drawable into it. getItemOffsets adds height
 * pixels below every row except the last adapter item, and onDraw paints the drawable into that
 * gap across the list's padded width. Both methods use the same last-row test, so the paint lands
 * only in reserved space.
 */
package com.ebay.app.common.adapters.itemDecorations;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of the given height drawn under every row of a list but the last.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int height;

    public DividerDecoration(Drawable divider, int height) {
        this.divider = divider;
        this.height = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example: with 5 items, positions 0 to 3 get the gap and position 4 gets none. A row
        // being removed has NO_POSITION and also gets none.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, height);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // The strip runs from the child's bottom to bottom plus height, the same space
            // getItemOffsets reserved. It is drawn in onDraw, that is, beneath the row content.
            divider.setBounds(parent.getPaddingLeft(), child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height);
            divider.draw(canvas);
        }
    }
}
