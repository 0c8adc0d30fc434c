package com.ebay.app.featurePurchase.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.adDetails.AdRepostAction;
import com.ebay.app.common.adDetails.events.BumpUpCompletedEvent;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.fragments.dialogs.DialogBuilder;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.FeatureOrderManager;
import com.ebay.app.featurePurchase.events.PurchaseFinishedEvent;
import com.ebay.app.featurePurchase.fragments.FeaturePurchaseFragment;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.strategy.PurchaseStrategy;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.myAds.repositories.MyAdsRepository;

import org.greenrobot.eventbus.EventBus;

/**
 * Host of the feature purchase screens: holds the order, places it through the order manager and
 * ends the purchase: the order-complete step on success, a failure message otherwise.
 */
public abstract class BaseFeaturePurchaseActivity extends BaseActivity2 implements FeatureOrderManager.OrderListener,
        PurchaseStrategy, BaseDialogFragment.DialogCallback {

    protected PurchasableItemOrder purchaseOrder;
    protected final FeatureOrderManager orderManager = new FeatureOrderManager(this);
    private boolean placeOrderAsap;

    /** Makes the first fragment of the purchase flow from the screen's arguments. */
    public static class PurchaseFragmentFactory {
        public BaseFragment create(Bundle arguments) {
            FeaturePurchaseFragment fragment = new FeaturePurchaseFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    public PurchaseFragmentFactory getFragmentFactory() {
        return new PurchaseFragmentFactory();
    }

    @Override
    public void reviewOrder(PurchasableItemOrder order, FeatureOrderManager.ReviewListener listener) {
        orderManager.reviewOrder(order, listener);
    }

    public PurchasableItemOrder getOrder() {
        return purchaseOrder;
    }

    public void setPlaceOrderAsap(boolean placeOrderAsap) {
        this.placeOrderAsap = placeOrderAsap;
    }

    public boolean isPlaceOrderAsap() {
        return placeOrderAsap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (placeOrderAsap) {
            showBlockingProgressBar();
        }
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Promote);
    }

    /** Pays for the order as it now stands (features, card, billing address), placing it first if needed. */
    public void placeOrder(PurchasableItemOrder order) {
        purchaseOrder = order;
        showBlockingProgressBar();
        orderManager.pay(order);
    }

    @Override
    public void onPaymentRequired(PurchasableItemOrder order) {
        hideBlockingProgressBar();
        placeOrderAsap = false;
    }

    @Override
    public void onOrderSucceeded(PurchasableItemOrder order, PaymentMethod method, String vendorOrderId) {
        hideBlockingProgressBar();
        purchaseOrder = order;
        EventBus.getDefault().post(new PurchaseFinishedEvent());
        if (order.isRepost()) {
            // a paid repost order: the ad goes up again, bumped
            for (String adId : order.getOrderedAdIds()) {
                Ad ad = MyAdsRepository.getInstance().getAd(adId);
                ad = ad != null ? ad : new Ad(adId);
                new AdRepostAction(ad).execute();
                EventBus.getDefault().post(new BumpUpCompletedEvent(ad));
            }
        }
        if (order.getFee() != null || order.getSingleOrderListingType() != null) {
            activatePurchasedAd();
        } else {
            proceedAfterPurchase();
        }
    }

    @Override
    public void onOrderFailed(PurchasableItemOrder order, String vendorOrderId) {
        hideBlockingProgressBar();
        EventBus.getDefault().post(new PurchaseFinishedEvent());
        new DialogBuilder.Builder("orderFailed")
                .setTitle(getString(R.string.PaymentFailed))
                .setMessage(getString(R.string.PaymentFailedMessage))
                .setPositiveText(getString(R.string.OK))
                .build()
                .show(this, getSupportFragmentManager());
    }

    /** A paid listing fee: the ad goes live; then the purchase ends as any other. */
    public void activatePurchasedAd() {
        proceedAfterPurchase();
    }

    /** What follows a paid order: the order-complete step. */
    public void proceedAfterPurchase() {
        showOrderComplete();
    }

    public void showOrderComplete() {
        completeOrder(purchaseOrder);
    }

    /** Ends the screen, handing the finished order back to the caller. */
    public void completeOrder(PurchasableItemOrder order) {
        setResult(RESULT_OK, new Intent().putExtra("feature_order", order));
        finish();
    }

    /** "My Ads" on the order confirmation: the order is done and My Ads shows (with the repost confirmation for a repost). */
    @Override
    public void onClick(String dialogName, int which, Bundle data) {
        if ("orderComplete".equals(dialogName)) {
            Bundle args = new Bundle();
            args.putBoolean("bump_up_confirmation", purchaseOrder != null && purchaseOrder.isRepost());
            completeOrder(purchaseOrder);
            startActivity(new Intent(this, MyAdsActivity.class).putExtra("args", args));
        }
    }

    public void popStack() {
        getSupportFragmentManager().popBackStack();
    }

    public void handleBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        handleBack();
    }
}
