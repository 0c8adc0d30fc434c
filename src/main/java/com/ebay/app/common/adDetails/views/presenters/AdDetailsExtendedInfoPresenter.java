package com.ebay.app.common.adDetails.views.presenters;

import android.view.View;

import com.ebay.app.common.adDetails.views.AdDetailsExtendedInfo;
import com.ebay.app.common.models.ad.Ad;

/**
 * Lists the ad's extended-info sections on the details page; hidden when the ad has none.
 */
public class AdDetailsExtendedInfoPresenter {
    private final AdDetailsExtendedInfo view;

    public AdDetailsExtendedInfoPresenter(AdDetailsExtendedInfo view) {
        this.view = view;
    }

    public void bindAd(Ad ad) {
        if (ad == null || ad.getExtendedInfos().isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.showExtendedInfo(ad);
        view.setVisibility(View.VISIBLE);
    }
}
