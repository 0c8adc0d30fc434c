package com.ebay.app.home.adapters.itemDecorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a fixed space between the items of a horizontal strip (none before the first).
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public SpacingItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = parent.getChildAdapterPosition(view) > 0 ? mSpace : 0;
    }
}
