package com.ebay.app.favorites.fragments;

import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.favorites.repositories.FavoritesRepository;
import com.ebay.app.myAds.fragments.MyAdsFragment;

/**
 * The signed-in user's watchlist, listed like My Ads.
 */
public class FavoritesFragment extends MyAdsFragment {
    @Override
    protected AdRepository repository() {
        return FavoritesRepository.getInstance();
    }
}
