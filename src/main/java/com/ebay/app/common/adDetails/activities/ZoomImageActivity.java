/*
 * Hosts a ZoomImageFragment for an ad's images and gives it the launch data and sponsored-ad
 * parameters. newIntent bundles the ad, the starting position, the search query, category,
 * location, analytics page name and two flags taken from the calling activity's type into the
 * "args" extra. getInitialFragment hands getArguments() to the fragment, and the public methods
 * read the same keys back. buildSponsoredAd builds a VIP_GALLERY DfpParamData whose fields depend
 * on whether the ad is a Treebay ad.
 */
package com.ebay.app.common.adDetails.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.fragments.ZoomImageFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.myAds.activities.MyAdsAdDetailsActivity;
import com.ebay.app.postAd.activities.PreviewAdDetailsActivity;
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement;
import com.ebay.app.sponsoredAd.models.DfpParamData;

public class ZoomImageActivity extends BaseActivity2 {

    public static Intent newIntent(Activity context, Ad ad, String searchQuery,
                                   String currentCategoryId, String currentLocationId, int position, String gaPageName) {
        Bundle args = new Bundle();
        args.putParcelable("currentAd", ad);
        args.putInt("position", position);
        args.putString("q", searchQuery);
        args.putString("categoryId", currentCategoryId);
        args.putString("locationId", currentLocationId);
        // The two flags record which screen opened the zoom view: each is true only when the
        // caller is a MyAdsAdDetailsActivity or a PreviewAdDetailsActivity respectively.
        args.putBoolean("FromMyAds", context instanceof MyAdsAdDetailsActivity);
        args.putBoolean("FromVipPreview", context instanceof PreviewAdDetailsActivity);
        args.putString("gaPageName", gaPageName);
        // The intent is built from the application context; the activity passed in is used only
        // for the type checks above.
        Intent intent = new Intent(AppContext.getContext(), ZoomImageActivity.class);
        intent.putExtra("args", args);
        return intent;
    }

    @Override
    protected BaseFragment getInitialFragment() {
        BaseFragment fragment = new ZoomImageFragment();
        Bundle b = getArguments();
        if (b != null) {
            fragment.setArguments(b);
        }
        return fragment;
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.zoom_image_activity;
    }

    @Override
    protected String getActivityTitle() {
        return null;
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateActionBarTitle();
    }

    /**
     * Sets up the toolbar only when the layout provides one, and sets the title as soon as the
     * action bar exists.
     */
    @Override
    protected void configureSupportActionBar() {
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
                supportActionBar.setHomeButtonEnabled(isHomeButtonEnabled());
                supportActionBar.setDisplayShowTitleEnabled(isShowTitleEnabled());
                updateActionBarTitle();
            }
        }
    }

    public String getGaPageName() {
        // Reads the page name stored by newIntent, so getArguments must return that launch bundle
        // here.
        return getArguments().getString("gaPageName");
    }

    public DfpParamData buildSponsoredAd(boolean addLink) {
        DfpParamData data;
        Ad ad = getArguments().getParcelable("currentAd");
        // A Treebay ad passes the ad together with the category and location ids. Any other ad,
        // including a null one, uses the two-argument constructor.
        if (ad != null && ad.isTreebayAd()) {
            data = new DfpParamData(
                    ad,
                    SponsoredAdPlacement.VIP_GALLERY,
                    getArguments().getString("categoryId"),
                    getArguments().getString("locationId"));
        } else {
            data = new DfpParamData(SponsoredAdPlacement.VIP_GALLERY, ad);
        }

        // The query is the ad title for Treebay ads and the stored search query "q" otherwise, as
        // getTitleOrQuery chooses.
        data.setQuery(getTitleOrQuery(ad));
        // The content URL, the ad's "self-public-website" link, is added only when addLink is true
        // and only for a non-null, non-Treebay ad.
        if (addLink && ad != null && !ad.isTreebayAd()) {
            data.setContentUrl(ad.getLinks().get("self-public-website"));
        }
        return data;
    }


    private String getTitleOrQuery(final Ad ad) {
        String result;
        if (ad != null && ad.isTreebayAd()) {
            result = ad.getTitle();
        } else {
            result = getArguments().getString("q");
        }
        return result;
    }
}
