package com.ebay.app.myAds.views.presenters;

import android.view.View;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.views.AdPerformanceVisibilityIndicator;

/**
 * Rates how easily buyers find the ad from the result page it shows on: page 1 is high, pages 2
 * and 3 medium, later pages low. Without a page number the indicator stays hidden.
 */
public class AdPerformanceVisibilityIndicatorPresenter {
    private final AdPerformanceVisibilityIndicator view;

    public AdPerformanceVisibilityIndicatorPresenter(AdPerformanceVisibilityIndicator view) {
        this.view = view;
    }

    public void setAd(Ad ad) {
        String pageNumber = ad.getAdPageNumber();
        int page;
        try {
            page = Integer.parseInt(pageNumber == null ? "" : pageNumber.trim());
        } catch (NumberFormatException e) {
            view.setVisibility(View.GONE);
            return;
        }
        if (page <= 1) {
            view.showHighVisibility();
        } else if (page <= 3) {
            view.showMediumVisibility();
        } else {
            view.showLowVisibility();
        }
    }
}
