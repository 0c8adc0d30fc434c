/*
 * Grid layout for similar ads: two vertical columns, at most four ads, no swipe support and the
 * image-in-card display type. Span sizes come from a lookup that gives every position one column,
 * so four ads fill two rows of two.
 */
package com.ebay.app.recommendations.config;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.home.adapters.itemDecorations.GridItemDecoration;
import com.ebay.app.home.layoutManagers.FourItemMaxGridSpanSizeLookup;

public class SimilarAdsGridConfig extends SimilarAdsConfig {

    public SimilarAdsGridConfig(Context context, AdRepository repository) {
        super(context, repository);
    }

    @Override
    protected AdListRecyclerViewAdapter.DisplayType getDisplayType() {
        return AdListRecyclerViewAdapter.DisplayType.HOME_SCREEN_IMAGE_IN_CARD;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two spans in vertical orientation, not reversed. With each item spanning 1, positions 0
        // and 1 form the first row and positions 2 and 3 the second.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(getSpanSizeLookUp());
        return layoutManager;
    }

    /**
     * Returns the adapter's item decoration for grid type list (Extend and override if necessary)
     */
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new GridItemDecoration(getSpanSizeLookUp());
    }

    @Override
    public FourItemMaxGridSpanSizeLookup getSpanSizeLookUp() {
        // A new lookup instance is made on every call, so the layout manager, the item decoration
        // and the adapter each hold a separate instance built from the same repository.
        return new SimilarItemsGridSpanSizeLookup(FourItemMaxGridSpanSizeLookup.LargestItemPosition.BOTTOM, mRepository);
    }

    @Override
    public int getMaxAdsToDisplay() {
        return 4;
    }

    @Override
    public boolean supportsSwipe() {
        return false;
    }

    /**
     * This span size lookup gives every ad a span of one column.
     */
    static class SimilarItemsGridSpanSizeLookup extends FourItemMaxGridSpanSizeLookup {
        public SimilarItemsGridSpanSizeLookup(LargestItemPosition largestItemPosition, AdRepository repository) {
            super(largestItemPosition, repository);
        }

        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }
}
