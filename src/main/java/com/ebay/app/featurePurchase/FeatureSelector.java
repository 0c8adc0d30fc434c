package com.ebay.app.featurePurchase;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;

import java.util.List;

/**
 * Picks the promotion offered on its own for an ad (the bump-up), and says which ads may get one.
 */
public class FeatureSelector {

    static final String BUMP_UP = "AD_BUMP_UP";

    /** Only a live ad can be promoted. */
    public boolean isEligible(Ad ad) {
        return ad != null && ad.isActive();
    }

    /** The cheapest bump-up option on sale, or null when there is none. */
    public PurchasableFeature selectFeature(List<PurchasableFeature> features) {
        PurchasableFeature selected = null;
        if (features != null) {
            for (PurchasableFeature feature : features) {
                if (BUMP_UP.equals(feature.getName()) && feature.isAvailable() && (selected == null
                        || feature.getAmount() != null && selected.getAmount() != null
                        && feature.getAmount().compareTo(selected.getAmount()) < 0)) {
                    selected = feature;
                }
            }
        }
        return selected;
    }
}
