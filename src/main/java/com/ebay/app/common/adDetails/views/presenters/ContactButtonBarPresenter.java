package com.ebay.app.common.adDetails.views.presenters;

import android.view.View;

import com.ebay.app.common.adDetails.views.AdDetailsContactButtonBar;
import com.ebay.app.common.models.ad.Ad;

import java.util.Map;

/**
 * Shows a contact button for each contact method the ad has enabled, and the buy button of CAS
 * ads; the bar is hidden on the user's own ads and when the ad offers no way of contact.
 */
public class ContactButtonBarPresenter {
    private final AdDetailsContactButtonBar view;

    public ContactButtonBarPresenter(AdDetailsContactButtonBar view) {
        this.view = view;
    }

    public void onAdUpdated(Ad ad, Boolean expanded) {
        if (ad == null || ad.belongsToSignedInUser()) {
            view.setVisibility(View.GONE);
            return;
        }
        Map<Ad.ContactMethod, Boolean> methods = ad.getContactMethods();
        boolean any = false;
        for (Ad.ContactMethod method : Ad.ContactMethod.values()) {
            boolean show = Boolean.TRUE.equals(methods.get(method));
            view.configureContactButton(method, show, false);
            any |= show;
        }
        view.setBuyButtonVisible(ad.isCASAd());
        view.setVisibility(any || ad.isCASAd() ? View.VISIBLE : View.GONE);
    }

    /** Shown again for the ad (e.g. after sign-in), whoever asked for it. */
    public void refresh(Ad ad, Boolean expanded, String source) {
        onAdUpdated(ad, expanded);
    }
}
