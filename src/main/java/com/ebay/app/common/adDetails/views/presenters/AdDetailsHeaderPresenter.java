package com.ebay.app.common.adDetails.views.presenters;

import android.view.View;

import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.views.AdDetailsHeader;
import com.ebay.app.common.models.ad.Ad;

/**
 * Fills the details page header from the ad: its title and the "wanted" label of wanted ads.
 */
public class AdDetailsHeaderPresenter {
    private final AdDetailsHeader view;

    public AdDetailsHeaderPresenter(AdDetailsHeader view) {
        this.view = view;
    }

    public void bindAd(Ad ad, PageType pageType) {
        if (ad == null) {
            return;
        }
        view.setTitle(ad.getTitle());
        view.setWantedLabelVisibility(ad.isWantedAd());
        view.hidePartnerTag();
        view.setVisibility(View.VISIBLE);
    }
}
