package com.ebay.app.common.adDetails.views.presenters;

import android.text.TextUtils;
import android.view.View;

import com.ebay.app.common.adDetails.views.AdDetailsVideoView;
import com.ebay.app.common.models.ad.Ad;

/**
 * Shows the VIP video player only for an ad that has a video, and loads that video into it.
 */
public class AdDetailsVideoPresenter {
    private final AdDetailsVideoView view;

    public AdDetailsVideoPresenter(AdDetailsVideoView view) {
        this.view = view;
    }

    public void setAd(Ad ad) throws Throwable {
        if (TextUtils.isEmpty(ad.getVideoUrlOrID())) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.loadVideo(ad);
    }
}
