/*
 * Adapter for the similar ads stripe, built on the home screen adapter with a repository, a
 * display type, a cap on the number of ads and a span size lookup. Each list delivered replaces
 * the ads shown instead of adding to them, and loading more is always reported as unavailable. The
 * stripe-in-card display type gets a fixed-height item layout, while other types use the home
 * adapter's views.
 */
package com.ebay.app.recommendations.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ebay.app.R;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.viewholders.AdViewHolder;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.home.adapters.HomeRecyclerViewAdapter;

import java.util.List;

public class SimilarAdsRecyclerViewAdapter extends HomeRecyclerViewAdapter {

    public SimilarAdsRecyclerViewAdapter(Context context,
                                         BaseRecyclerViewAdapter.ItemInteractionListener itemInteractionListener,
                                         AdRepository repository,
                                         AdListRecyclerViewAdapter.DisplayType displayType,
                                         int maxAdsToDisplay,
                                         GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        super(context, itemInteractionListener, repository, displayType, maxAdsToDisplay, spanSizeLookup);
    }

    /**
     * Clears the existing list of Ads before delivering, so every delivery replaces the full list.
     */
    @Override
    public void onDeliverAdsList(List<Ad> adList, boolean hasMoreAds) {
        // Cleared before delegating, so the only ads in mAdList when the superclass runs are the
        // newly delivered ones.
        mAdList.clear();
        super.onDeliverAdsList(adList, hasMoreAds);
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is read as a DisplayType ordinal; a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        switch(AdListRecyclerViewAdapter.DisplayType.values()[viewType]) {
            case HOME_SCREEN_STRIPE_IN_CARD:
                // Inflated without attaching, because the RecyclerView adds the item view itself.
                View honeycombHeadlineView = LayoutInflater.from(mContext).inflate(R.layout.similar_items_ad_stripe_item_fixed_height, parent, false);
                return getClassifiedAdHolder(honeycombHeadlineView, mItemInteractionListener);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }
}
