package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.activities.ActivatePayableAdActivity;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;

/**
 * The ad waits for its listing fee: its action opens the payment screen for the ad.
 */
public class PaymentTip extends AdPerformanceTip {
    public PaymentTip(Ad ad) {
        super(ad);
    }

    @Override
    public int getTitleResId() {
        return R.string.PerformanceTipPaymentTitle;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.PerformanceTipPaymentDescription;
    }

    @Override
    public Runnable getAction(Context context) {
        return () -> {
            Bundle args = new Bundle();
            args.putParcelable("ad", ad);
            // the purchase screen reads the order: this ad's, whose listing fee it offers
            args.putParcelable("feature_order", new PurchasableItemOrder(ad.getId(), FeatureConstants.SellingPoint.MY_ADS));
            context.startActivity(new Intent(context, ActivatePayableAdActivity.class).putExtra("args", args));
        };
    }
}
