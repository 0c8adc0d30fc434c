package com.ebay.app.featurePurchase.strategy;

import com.ebay.app.featurePurchase.FeatureOrderManager;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;

/** How a purchase screen has its order priced by the server (orders/review). */
public interface PurchaseStrategy {
    void reviewOrder(PurchasableItemOrder order, FeatureOrderManager.ReviewListener listener);
}
