/*
 * Gives one of three grid cells a double span, the first for TOP and the third for BOTTOM, so a
 * two-column grid shows either a wide row and then a pair, or a pair and then a wide row.
 */
package com.ebay.app.home.layoutManagers;

import androidx.recyclerview.widget.GridLayoutManager;

public class ThreeItemGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public enum LargestItemPosition {
        TOP, BOTTOM
    }

    private LargestItemPosition largestItemPosition;

    public LargestItemPosition getLargestItemPosition() {
        return largestItemPosition;
    }

    public ThreeItemGridSpanSizeLookup(LargestItemPosition largestItemPosition) {
        super();
        this.largestItemPosition = largestItemPosition;
    }

    @Override
    public int getSpanSize(int position) {
        if (largestItemPosition == LargestItemPosition.TOP) {
            return position == 0 ? 2 : 1;
        } else if (largestItemPosition == LargestItemPosition.BOTTOM) {
            return position == 2 ? 2 : 1;
        } else {
            // Reached only when largestItemPosition is null, and then every cell spans 1.
            return 1;
        }
    }
}
