package com.ebay.app.common.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.featurePurchase.activities.FeaturePurchaseActivity;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;

/** Opens the feature purchase screen for an order; an order marked to be placed at once is. */
public class FeaturePurchaseLauncher {

    private final Context mContext;

    public FeaturePurchaseLauncher(Context context) {
        mContext = context;
    }

    public void launch(PurchasableItemOrder order) {
        Bundle args = new Bundle();
        args.putParcelable("feature_order", order);
        mContext.startActivity(new Intent(mContext, FeaturePurchaseActivity.class).putExtra("args", args));
    }

    public void startPurchase(PurchasableItemOrder order) {
        launch(order);
    }

    public void purchase(PurchasableItemOrder order) {
        launch(order);
    }

    /** Places the order as soon as the purchase screen opens. */
    public void placeOrder(PurchasableItemOrder order) {
        order.setShouldPlaceOrderAsap(true);
        launch(order);
    }
}
