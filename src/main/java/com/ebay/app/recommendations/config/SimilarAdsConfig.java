/*
 * Base configuration for similar ads lists, built on HomeConfig. Subclasses choose the display
 * type, the cap on ads shown and swipe support. This class lazily builds one item animator and one
 * SimilarAdsRecyclerViewAdapter per config and returns the same instances on later calls.
 */
package com.ebay.app.recommendations.config;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseAdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.itemAnimators.FeatureItemAnimator;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.home.config.HomeConfig;
import com.ebay.app.recommendations.adapters.SimilarAdsRecyclerViewAdapter;

public abstract class SimilarAdsConfig extends HomeConfig {
    protected AdRepository mRepository;
    private BaseAdListRecyclerViewAdapter mAdapter;
    private RecyclerView.ItemAnimator mItemAnimator;

    /**
     * Package-private, so only subclasses in this package can construct it. The repository is kept
     * for the adapter and for subclasses.
     */
    SimilarAdsConfig(Context context, AdRepository repository) {
        super(context);
        mRepository = repository;
    }

    protected abstract AdListRecyclerViewAdapter.DisplayType getDisplayType();

    public abstract int getMaxAdsToDisplay();

    @Override
    public RecyclerView.ItemAnimator getItemAnimator() {
        if (mItemAnimator == null) {
            mItemAnimator = new FeatureItemAnimator();
        }
        return mItemAnimator;
    }

    public abstract boolean supportsSwipe();

    @Override
    public BaseAdListRecyclerViewAdapter getAdapter(BaseRecyclerViewAdapter.ItemInteractionListener itemInteractionListener) {
        // Built on the first call only; later calls return the same adapter, so a different
        // interaction listener passed afterwards is not used.
        if (mAdapter == null) {
            mAdapter = new SimilarAdsRecyclerViewAdapter(getContext(), itemInteractionListener, mRepository,
                    getDisplayType(), getMaxAdsToDisplay(), getSpanSizeLookUp());
        }

        return mAdapter;
    }
}
