/*
 * Drives a feature purchase. onCreate reads the "feature_order" argument and places the order at
 * once when the order asks for it. The screen's content comes from the fragment factory, and
 * showOrderComplete confirms the purchase.
 */
package com.ebay.app.featurePurchase.activities;

import android.os.Bundle;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.fragments.dialogs.DialogBuilder;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.core.utils.Logger;

public class FeaturePurchaseActivity extends BaseFeaturePurchaseActivity {

    public static final String TAG = Logger.getTag(FeaturePurchaseActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so the flag is set and the order placed before the base
        // creation runs. A missing order counts as not placing.
        purchaseOrder = (PurchasableItemOrder) getArguments().getParcelable("feature_order");
        boolean placeOrder = purchaseOrder != null
                && purchaseOrder.shouldPlaceOrderAsap();
        setPlaceOrderAsap(placeOrder);
        if (placeOrder) {
            orderManager.placeOrder(purchaseOrder);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public BaseFragment getInitialFragment() {
        return getFragmentFactory().create(getArguments());
    }

    @Override
    public void showOrderComplete() {
        // The dialog cannot be cancelled, so the user must press its positive button to leave it.
        // My Ads data cached before the purchase is then marked stale.
        DialogBuilder dialogBuilder = new DialogBuilder.Builder("orderComplete")
                .setTitle(getString(R.string.OrderConfirmation))
                .setPositiveText(getString(R.string.MyAds))
                .setLayoutResId(R.layout.promote_order_complete_view)
                .build();

        dialogBuilder.setCancelable(false);
        dialogBuilder.show(this, getSupportFragmentManager());


        // Mark the My Ads cache as stale
        MyAdsRepository.getInstance().markCacheStale();
    }

    @Override
    public void handleBack() {
        // Fragments pushed inside this screen are popped one at a time. Only when none remain does
        // back close the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            popStack();
        } else {
            finish();
        }
    }
}
