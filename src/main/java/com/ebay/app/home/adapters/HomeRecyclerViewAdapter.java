/*
 * Extends the base ad list adapter in three ways. Deliveries are cut to maxAdsToDisplay before the
 * base class sees them. Home-screen display types use the card layout. Listening to the repository
 * is tied to resume and pause.
 */
package com.ebay.app.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ebay.app.R;
import com.ebay.app.common.adapters.BaseAdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.viewholders.AdViewHolder;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.common.utils.DeviceUtils;

import java.util.List;

/**
 * Ads of a repository shown as home-screen cards, at most maxAdsToDisplay of them. While resumed it
 * listens to the repository and asks it for its ads.
 */
public class HomeRecyclerViewAdapter extends BaseAdListRecyclerViewAdapter {
    private final int mMaxAdsToDisplay;

    public HomeRecyclerViewAdapter(Context context, ItemInteractionListener itemInteractionListener, AdRepository repository,
                                   DisplayType displayType, int maxAdsToDisplay, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        super(DeviceUtils.getFragmentActivity(context), itemInteractionListener, repository, displayType, ActivationMode.NONE);
        mContext = context;
        mMaxAdsToDisplay = maxAdsToDisplay;
    }

    @Override
    public void onDeliverAdsList(List<Ad> adList, boolean hasMoreAds) {
        // subList keeps the first max ads, so 12 delivered with a max of 6 shows the first 6;
        // hasMoreAds is passed on unchanged.
        super.onDeliverAdsList(adList.size() > mMaxAdsToDisplay ? adList.subList(0, mMaxAdsToDisplay) : adList, hasMoreAds);
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is a DisplayType ordinal. Each listed home type inflates
        // home_screen_ad_card; any other type falls back to the base adapter.
        switch (DisplayType.values()[viewType]) {
            case HOME_SCREEN_STRIPE_IN_CARD:
            case HOME_SCREEN_STRIPE_WITH_PRICE_IN_CARD:
            case HOME_SCREEN_LIST_IN_CARD:
            case HOME_SCREEN_IMAGE_TRIPTYCH:
            case HOME_SCREEN_IMAGE_IN_CARD:
            case HOME_FEED_STRIPE_IN_CARD:
                View view = LayoutInflater.from(mContext).inflate(R.layout.home_screen_ad_card, parent, false);
                return getClassifiedAdHolder(view, mItemInteractionListener);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void resume() {
        super.resume();
        // The listener is added before getAds so that the delivery answering this request is
        // heard.
        mRepository.addAdUpdatedListener(this);
        mRepository.getAds(false, false);
    }

    @Override
    public void pause() {
        // The listener is removed before the base class pauses, the reverse of the order in
        // resume.
        mRepository.removeAdUpdatedListener(this);
        super.pause();
    }
}
