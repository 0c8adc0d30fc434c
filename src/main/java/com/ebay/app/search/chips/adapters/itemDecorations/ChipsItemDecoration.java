/*
 * Spaces the chips of a RecyclerView through the item offsets the list asks for on each child.
 */
package com.ebay.app.search.chips.adapters.itemDecorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Spacing around each chip: the horizontal gap after each chip, the vertical one above and below. */
public class ChipsItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public ChipsItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With spacing 8, the first chip gets 8 on both sides and each later chip only 8 on its
        // right, so neighbours sit 8 apart rather than 16; a view with no adapter position gets no
        // left gap.
        outRect.set(parent.getChildAdapterPosition(view) == 0 ? horizontalSpacing : 0, verticalSpacing,
                horizontalSpacing, verticalSpacing);
    }
}
