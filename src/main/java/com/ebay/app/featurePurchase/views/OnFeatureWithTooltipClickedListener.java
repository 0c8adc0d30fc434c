package com.ebay.app.featurePurchase.views;

import com.ebay.app.featurePurchase.models.SupportedFeature;

/** Told when a feature that has a tooltip is checked for the first time on an ad. */
public interface OnFeatureWithTooltipClickedListener {
    void onFeatureWithTooltipClicked(SupportedFeature supportedFeature);
}
