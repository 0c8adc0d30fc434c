package com.ebay.app.featurePurchase.views.presenters;

import com.ebay.app.featurePurchase.PriceFormatter;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.views.RepostWithBumpUpView;

/**
 * Shows the price of the bump-up offered with a repost, as the feature lists show prices.
 */
public class RepostPresenter {

    private final RepostWithBumpUpView view;

    public RepostPresenter(RepostWithBumpUpView view) {
        this.view = view;
    }

    public void setFeature(PurchasableFeature feature) {
        if (feature != null && feature.getAmount() != null) {
            view.setAmountString(new PriceFormatter(view.getContext()).formatPrice(feature));
        }
    }
}
