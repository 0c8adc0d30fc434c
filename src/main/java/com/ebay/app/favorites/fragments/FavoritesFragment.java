/*
 * Reuses the My Ads list screen for the signed-in user's watchlist: ads come from the
 * FavoritesRepository singleton, no PayPal nudge is supplied, and tapping an ad opens
 * FavoritesAdDetailsActivity.
 */
package com.ebay.app.favorites.fragments;

import android.app.Activity;

import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.common.models.MyAdsPaypalNudge;
import com.ebay.app.favorites.activities.FavoritesAdDetailsActivity;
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

    @Override
    protected MyAdsPaypalNudge paypalNudge() {
        return null;
    }

    @Override
    protected Class<? extends Activity> adDetailsActivity() {
        return FavoritesAdDetailsActivity.class;
    }
}
