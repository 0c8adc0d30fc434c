package com.ebay.app.common.adDetails.views.presenters;

import android.view.View;

import com.ebay.app.common.models.ad.Ad;

/**
 * Shows the "ad expired" box, with its search for similar ads, only for an expired ad.
 */
public class ExpiredAdPresenter {
    private final ExpiredAdCallbacks view;

    public ExpiredAdPresenter(ExpiredAdCallbacks view) {
        this.view = view;
    }

    public void onAdUpdated(Ad ad) {
        if (ad != null && ad.isExpired()) {
            view.bindAd(ad);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public interface ExpiredAdCallbacks {
        void bindAd(Ad ad);

        void setVisibility(int visibility);
    }
}
