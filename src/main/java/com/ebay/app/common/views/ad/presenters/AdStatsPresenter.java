package com.ebay.app.common.views.ad.presenters;

import android.text.TextUtils;
import android.view.View;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.views.ad.AdStats;

/**
 * Fills an {@link AdStats} row from an ad: each stat the ad has a value for is shown, and the row
 * shows once it holds at least one stat.
 */
public class AdStatsPresenter {
    private final AdStats view;

    public AdStatsPresenter(AdStats view) {
        this.view = view;
    }

    public void setAd(Ad ad) {
        boolean any = false;
        if (!TextUtils.isEmpty(ad.getDisplayAdRank())) {
            view.setAdRank(ad.getDisplayAdRank());
            any = true;
        }
        if (!TextUtils.isEmpty(ad.getAdPageNumber())) {
            view.setPageNumber(ad.getAdPageNumber());
            any = true;
        }
        if (!TextUtils.isEmpty(ad.getAdViewCount())) {
            view.setAdViewCount(ad.getAdViewCount());
            any = true;
        }
        if (!TextUtils.isEmpty(ad.getAdReplyCount())) {
            view.setAdReplyCount(ad.getAdReplyCount());
            any = true;
        }
        if (!TextUtils.isEmpty(ad.getFavoritesCount())) {
            view.setFavoritesCount(ad.getFavoritesCount());
            any = true;
        }
        view.setVisibility(any ? View.VISIBLE : View.GONE);
    }
}
