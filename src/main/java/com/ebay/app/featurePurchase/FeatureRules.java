package com.ebay.app.featurePurchase;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableFeatureSet;
import com.ebay.app.featurePurchase.models.SupportedFeature;

import java.util.List;

/**
 * The business rules of the promotion features: which features this client supports, which are
 * already active on an ad, which are fees, and which are shown or offered.
 */
public class FeatureRules {

    /** The client's definition of a feature (names, texts, art), or null when it is unsupported. */
    public SupportedFeature getSupportedFeature(PurchasableFeature feature) {
        if (feature == null || feature.getName() == null) {
            return null;
        }
        for (SupportedFeature supported : AppConfig.getInstance().getSupportedFeatures()) {
            if (feature.getName().equals(supported.apiName)) {
                return supported;
            }
        }
        return null;
    }

    public SupportedFeature getFeatureDetails(PurchasableFeature feature) {
        return getSupportedFeature(feature);
    }

    /** The ad already carries this feature. */
    public boolean isActiveOnAd(PurchasableFeature feature, Ad ad) {
        return ad != null && feature != null && ad.getActiveFeatures().contains(feature.getName());
    }

    /** A fee (e.g. the listing fee) rather than a promotion the user picks. */
    public boolean isFee(PurchasableFeature feature) {
        return feature != null && (feature.isFee() || feature.isListingFee());
    }

    /** Not on sale now, unless the client marks it always enabled. */
    public boolean isDisabled(PurchasableFeature feature) {
        SupportedFeature supported = getSupportedFeature(feature);
        return !feature.isAvailable() && (supported == null || !supported.alwaysEnabled);
    }

    /** The feature's group was already bought with an earlier order of this session. */
    public boolean wasSubmittedPreviously(PurchasableFeature feature, List<PurchasableFeature> submitted) {
        if (feature == null || submitted == null) {
            return false;
        }
        for (PurchasableFeature item : submitted) {
            if (item.getName() != null && item.getName().equals(feature.getName())) {
                return true;
            }
        }
        return false;
    }

    /** A set is shown when the client supports it; the listing fee only for a new ad. */
    public boolean shouldDisplay(PurchasableFeatureSet featureSet, boolean isNewAd) {
        if (featureSet == null || featureSet.isEmpty()) {
            return false;
        }
        PurchasableFeature sample = featureSet.getFirst();
        if (sample.isListingFee()) {
            return isNewAd;
        }
        return getSupportedFeature(sample) != null;
    }

    /** A tooltip is shown for a supported feature that has a tooltip layout and is not active yet. */
    public boolean shouldShowTooltip(PurchasableFeature feature, Ad ad) {
        SupportedFeature supported = getSupportedFeature(feature);
        return supported != null && supported.toolTipLayout != -1 && !isActiveOnAd(feature, ad);
    }
}
