/*
 * Adds analytics around activating a payable ad to the feature-purchase flow. Each override
 * records its event (cancel, fail or success) and then hands control to the parent class. On back,
 * the ad comes from the "ad" launch argument; on failure or success, it is looked up in
 * MyAdsRepository by the order's single ad id.
 */
package com.ebay.app.featurePurchase.activities;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.myAds.repositories.MyAdsRepository;

public class ActivatePayableAdActivity extends FeaturePurchaseActivity {

    @Override
    public void onBackPressed() {
        Ad ad = getArguments().getParcelable("ad");
        new AnalyticsTracker().setAd(ad)
                .withDefaults()
                .trackEvent("ActivateAdCancel");
        super.onBackPressed();
    }

    @Override
    public void onOrderFailed(PurchasableItemOrder order, String vendorOrderId) {
        new AnalyticsTracker().setAd(MyAdsRepository.getInstance().getAd(order.getSingleOrderAdId()))
                .withDefaults()
                .trackEvent("ActivateAdFail");

        super.onOrderFailed(order, vendorOrderId);
    }

    @Override
    public void onOrderSucceeded(PurchasableItemOrder order, PaymentMethod method, String vendorOrderId) {
        new AnalyticsTracker().setAd(MyAdsRepository.getInstance().getAd(order.getSingleOrderAdId()))
                .withDefaults()
                .trackEvent("ActivateAdSuccess");

        super.onOrderSucceeded(order, method, vendorOrderId);
    }
}
