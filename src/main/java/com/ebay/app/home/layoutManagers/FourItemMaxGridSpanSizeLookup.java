/*
 * Sizes the cells of a grid from how many items the repository currently holds, counting at most
 * four, so that an odd count still fills whole rows by giving one cell two spans. An even count
 * leaves every cell at a single span.
 */
package com.ebay.app.home.layoutManagers;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ebay.app.common.repositories.AdRepository;

public class FourItemMaxGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private static final int MAX_SIZE = 4;
    /**
     * Two spans make a whole row only when the grid has two columns.
     */
    private static final int FULL_SPAN = 2;
    private static final int DEFAULT_SPAN = 1;

    public enum LargestItemPosition {
        TOP, BOTTOM
    }

    private LargestItemPosition mLargestItemPosition;
    private AdRepository mRepository;

    public LargestItemPosition getLargestItemPosition() {
        return mLargestItemPosition;
    }

    public FourItemMaxGridSpanSizeLookup(LargestItemPosition largestItemPosition, AdRepository repository) {
        mLargestItemPosition = largestItemPosition;
        mRepository = repository;
    }

    @Override
    public int getSpanSize(int position) {
        // The count is capped, so a repository of 7 items is treated as 4 (even), and every cell
        // gets DEFAULT_SPAN.
        int repoSize = Math.min(mRepository.getCurrentSize(), MAX_SIZE);

        if ((repoSize % 2) != 0) {
            // A lone item takes the whole row.
            if (repoSize == 1) {
                return FULL_SPAN;
            }

            // With 3 items, TOP widens position 0 to give rows of 1 and 2 cells, and BOTTOM widens
            // position 2 to give rows of 2 and 1; with a null setting, all 3 cells span 1.
            if (mLargestItemPosition == LargestItemPosition.TOP) {
                return position == 0 ? FULL_SPAN : DEFAULT_SPAN;
            } else if (mLargestItemPosition == LargestItemPosition.BOTTOM && position == 2) {
                return FULL_SPAN;
            }
        }
        return DEFAULT_SPAN;
    }
}
