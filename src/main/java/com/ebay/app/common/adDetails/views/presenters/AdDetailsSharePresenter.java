/*
 * Decides for each share app whether its button shows by asking the package manager if that app's
 * package is installed. It then makes the share box visible whatever the outcome.
 */
package com.ebay.app.common.adDetails.views.presenters;

import android.content.pm.PackageManager;
import android.view.View;

import com.ebay.app.common.adDetails.views.AdDetailsShareView;
import com.ebay.app.common.models.ad.Ad;

/**
 * Shows the share box of the ad details page, with a button for each share app installed.
 */
public class AdDetailsSharePresenter {
    private final AdDetailsShareView view;

    public AdDetailsSharePresenter(AdDetailsShareView view) {
        this.view = view;
    }

    /**
     * Each button is explicitly shown or hidden, so rebinding also corrects a view that showed
     * different buttons before.
     */
    public void bindAd(Ad ad) {
        if (isInstalled("com.facebook.katana")) {
            view.showFacebookButton();
        } else {
            view.hideFacebookButton();
        }
        if (isInstalled("com.whatsapp")) {
            view.showWhatsappButton();
        } else {
            view.hideWhatsappButton();
        }
        if (isInstalled("com.facebook.orca")) {
            view.showMessengerButton();
        } else {
            view.hideMessengerButton();
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so catching
     * that exception is the "not installed" answer.
     */
    private boolean isInstalled(String packageName) {
        try {
            view.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
