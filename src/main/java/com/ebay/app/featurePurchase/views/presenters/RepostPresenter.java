package com.ebay.app.featurePurchase.views.presenters;

import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.views.RepostWithBumpUpView;

/**
 * Shows the price of the bump-up offered with a repost.
 */
public class RepostPresenter {

    private final RepostWithBumpUpView view;

    public RepostPresenter(RepostWithBumpUpView view) {
        this.view = view;
    }

    public void setFeature(PurchasableFeature feature) {
        if (feature != null && feature.getAmount() != null) {
            String currency = feature.getCurrencyCode() == null ? "" : feature.getCurrencyCode() + " ";
            view.setAmountString(currency + feature.getAmount().toPlainString());
        }
    }
}
