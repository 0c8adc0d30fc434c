package com.ebay.app.home.adapters.itemDecorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.utils.ViewUtils;

/**
 * Spaces the cells of a grid: half a gap on each inner side of a cell, found from the cell's span
 * index, so that cells of one or more columns line up.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private static final int GAP_DP = 8;
    private final GridLayoutManager.SpanSizeLookup mSpanSizeLookup;

    public GridItemDecoration(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int spanIndex = mSpanSizeLookup.getSpanIndex(position, spanCount);
        int spanSize = mSpanSizeLookup.getSpanSize(position);
        int halfGap = ViewUtils.dpToPixels(parent.getContext(), GAP_DP) / 2;
        outRect.left = spanIndex > 0 ? halfGap : 0;
        outRect.right = spanIndex + spanSize < spanCount ? halfGap : 0;
        outRect.bottom = halfGap * 2;
    }
}
