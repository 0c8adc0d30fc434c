package com.ebay.app.common.adDetails.views.presenters;

import android.text.Spanned;
import android.text.SpannedString;

import com.ebay.app.common.adDetails.views.AdDetailsDescription;
import com.ebay.app.common.models.ad.Ad;

/**
 * Hands the ad's description to the details page: the formatted one when the ad has it, else the
 * plain text.
 */
public class AdDetailsDescriptionPresenter {
    private final AdDetailsDescription view;

    public AdDetailsDescriptionPresenter(AdDetailsDescription view) {
        this.view = view;
    }

    public void onAdUpdated(Ad ad) {
        if (ad == null) {
            return;
        }
        Spanned text = ad.getFormattedDescription();
        if (text == null) {
            text = new SpannedString(ad.getDescription() == null ? "" : ad.getDescription());
        }
        view.setText(text);
    }
}
