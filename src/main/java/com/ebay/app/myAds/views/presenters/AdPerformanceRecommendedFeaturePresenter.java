package com.ebay.app.myAds.views.presenters;

import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.myAds.views.AdPerformanceRecommendedFeature;

/**
 * Recommends the "featured" promotion for a live ad that does not have it yet; the section stays
 * hidden for other ads. Its button opens the feature purchase for the ad.
 */
public class AdPerformanceRecommendedFeaturePresenter {
    private final AdPerformanceRecommendedFeature view;
    private Ad ad;

    public AdPerformanceRecommendedFeaturePresenter(AdPerformanceRecommendedFeature view) {
        this.view = view;
    }

    public Ad getAd() {
        return ad;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
        if (ad == null || !ad.isActive() || ad.isFeatured()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setDescriptiveImage(R.drawable.ad_performance_recommended_feature);
        view.setHeaderText(R.string.AdPerformanceRecommendedFeatureHeader, R.string.FeatureFeaturedLabel);
        view.setDescriptionText(R.string.FeatureFeaturedLongDescription);
        view.setDescriptionVisible(true);
        view.setActionButtonOnClickListener(v -> AppConfig.getInstance()
                .getFeaturePurchaseLauncher(view.getContext())
                .launch(new PurchasableItemOrder(ad.getId(), FeatureConstants.SellingPoint.SELLER_VIP)));
        view.setVisibility(View.VISIBLE);
    }
}
