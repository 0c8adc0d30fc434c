package com.ebay.app.common.adDetails.views.presenters;

import android.view.View;

import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.views.AdDetailsAdTab;
import com.ebay.app.common.models.ad.Ad;

/**
 * Fills the ad tabs of the details page with the ad's slots; hidden when the ad has none.
 */
public class AdDetailsPresenter {
    private final AdDetailsAdTab view;

    public AdDetailsPresenter(AdDetailsAdTab view) {
        this.view = view;
    }

    public void bindAd(Ad ad, PageType source) {
        view.removeAllViews();
        if (ad == null || ad.getAdSlots().isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.addAdSlots(ad.getAdSlots());
        view.setVisibility(View.VISIBLE);
    }
}
