/*
 * Fills an ad list from a repository. The listener callbacks replace, insert, redraw or remove
 * rows, and binding the last row while more ads exist asks the repository for the next page.
 */
package com.ebay.app.common.adapters;

import android.app.Activity;

import com.ebay.app.common.adapters.viewholders.AdViewHolder;
import com.ebay.app.common.fragments.BaseAdListFragment;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad rows kept in step with a repository: the fragment registers the adapter as the repository's
 * listener; binding the loading row asks the repository for the next page.
 */
public class BaseAdListRecyclerViewAdapter extends AdListRecyclerViewAdapter implements AdRepository.AdUpdatedListener {
    protected final AdRepository mRepository;

    public BaseAdListRecyclerViewAdapter(BaseAdListFragment adListFragment, AdRepository repository,
                                         DisplayType displayType, ActivationMode activationMode) {
        // The list starts empty; rows arrive through onDeliverAdsList.
        super(adListFragment.getActivity(), (BaseFragment) adListFragment, new ArrayList<Ad>(), displayType, activationMode, 20);
        mRepository = repository;
    }

    public BaseAdListRecyclerViewAdapter(Activity activity, ItemInteractionListener itemInteractionListener,
                                         AdRepository repository, DisplayType displayType, ActivationMode activationMode) {
        super(activity, itemInteractionListener, new ArrayList<Ad>(), displayType, activationMode, 20);
        mRepository = repository;
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // While more ads exist, the item count includes the loading row, so the last position is
        // that row. For example, 40 ads give 41 items, and binding position 40 sends the request.
        if (canLoadMore() && position == getItemCount() - 1) {
            mRepository.getAds(false, true);
        }
    }

    @Override
    public void onDeliverAdsList(List<Ad> ads, boolean hasMoreAds) {
        setData(ads);
        // Whether the loading row shows follows hasMoreAds; the base class refreshes only when
        // this flag changes.
        setMoreItemsAvailable(hasMoreAds);
    }

    @Override
    public void onAdAdded(int position, Ad ad) {
        // Clamps the index to the data size so an out-of-range position appends: position 50 with
        // 40 ads inserts at 40.
        addAtPosition(ad, Math.min(position, getActualItemCount()));
    }

    @Override
    public void onAdUpdated(Ad ad) {
        notifyDataSetChanged();
    }

    @Override
    public void onAdRemoved(Ad ad) {
        remove(ad);
    }
}
