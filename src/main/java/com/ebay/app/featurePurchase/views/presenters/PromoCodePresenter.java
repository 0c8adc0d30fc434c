/*
 * Drives a PromoCodePresenterView from the order's promotion code. onViewShown sets the texts and
 * shows either the add link or the applied code, and the link opens the dialog. applyPromoCode
 * puts the code on the order before asking the strategy to review it. setOrder must come first, or
 * applyPromoCode does nothing. detach drops the view, so a review answer that arrives later only
 * updates the order.
 */
package com.ebay.app.featurePurchase.views.presenters;

import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.featurePurchase.FeatureOrderManager;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.strategy.PurchaseStrategy;

import java.math.BigDecimal;

/**
 * The promotion code of an order: the link that asks for a code, the code applied, and sending it
 * to the server with the order (orders/review). A code the server refuses comes off the order and
 * the dialog asks again with the server's message.
 */
public class PromoCodePresenter<V extends PromoCodePresenter.PromoCodePresenterView> {

    /**
     * The dialog tag passed back with the accepted code through forwardDialogResult.
     */
    public static final String DIALOG_TAG = "applyPromoCode";

    public interface PromoCodePresenterView {
        void forwardDialogResult(String tag, String message);

        void showBlockingProgress();

        void hideBlockingProgress();

        void setPromotionCodeText(int textResId);

        void setPromotionCodeAppliedText(String text);

        void setPromotionCodeAppliedLabelText(int textResId);

        void setPromotionCodeVisibility(int visibility);

        void setPromotionCodeResultVisibility(int visibility);

        void setDialogTitleText(int titleResId);

        void setDialogHintText(int hintResId);

        void postDiscountEvent(BigDecimal discountAmount);

        void postClearPromoCodeEvent();

        void showPromoCodeDialog();

        void showPromoCodeDialogWithError(String promoCode, String errorMessage);
    }

    private V view;
    private PurchasableItemOrder order;
    private PurchaseStrategy strategy;

    public PromoCodePresenter(V view) {
        this.view = view;
    }

    /**
     * applyPromoCode needs both values; while either is null it returns without sending anything.
     */
    public void setOrder(PurchasableItemOrder order, PurchaseStrategy strategy) {
        this.order = order;
        this.strategy = strategy;
    }

    public void onViewShown() {
        view.setPromotionCodeText(R.string.AddPromoCode);
        view.setDialogTitleText(R.string.PromoCode);
        view.setDialogHintText(R.string.EnterPromoCode);
        showState();
    }

    public void onViewHidden() {
        view.setPromotionCodeVisibility(View.GONE);
        view.setPromotionCodeResultVisibility(View.GONE);
    }

    public void onPromoCodeLinkClicked() {
        view.showPromoCodeDialog();
    }

    public void onClearPromoCodeClicked() {
        // Clearing the code makes showState bring the add link back; no review is requested here.
        order.setPromotionCode(null);
        showState();
        view.postClearPromoCodeEvent();
    }

    /** A code handed in from elsewhere: applied, or asked for again when it comes with a message. */
    public void onPromoCodeRequest(String promoCode, String message) {
        // Any non-null message, even an empty one, reopens the dialog instead of sending the code.
        if (message != null) {
            view.showPromoCodeDialogWithError(promoCode, message);
        } else {
            applyPromoCode(promoCode);
        }
    }

    /** An empty code is not sent. */
    public void applyPromoCode(String promoCode) {
        // A null code becomes empty and surrounding spaces are trimmed, so " ABC " is sent as
        // "ABC" and "   " is not sent at all.
        String code = promoCode == null ? "" : promoCode.trim();
        if (code.isEmpty() || order == null || strategy == null) {
            return;
        }
        // The total is read before the code goes on the order, so the posted discount is that
        // total minus the reviewed one: 20.00 before and 15.00 after posts 5.00.
        BigDecimal totalBefore = order.getOrderTotal();
        // The code is set before the review so that the server prices the order with it.
        order.setPromotionCode(code);
        view.showBlockingProgress();
        strategy.reviewOrder(order, new FeatureOrderManager.ReviewListener() {
            @Override
            public void onOrderReviewed(PurchasableItemOrder reviewed, BigDecimal total) {
                // The view is null after detach; the order keeps the accepted code either way.
                if (view == null) {
                    return;
                }
                view.hideBlockingProgress();
                showState();
                view.postDiscountEvent(totalBefore.subtract(total));
                view.forwardDialogResult(DIALOG_TAG, code);
            }

            @Override
            public void onReviewFailed(ApiError error) {
                // A refused code leaves the order even when the view is gone, so the order never
                // keeps a refused code.
                order.setPromotionCode(null);
                if (view == null) {
                    return;
                }
                view.hideBlockingProgress();
                showState();
                view.postClearPromoCodeEvent();
                view.showPromoCodeDialogWithError(code, error.getMessage());
            }
        });
    }

    public void detach() {
        view = null;
    }

    private void showState() {
        // A code counts as applied only when there is an order and its code is non-null. Then the
        // link is hidden and the result row shows the label and the code.
        boolean applied = order != null && order.getPromotionCode() != null;
        view.setPromotionCodeVisibility(applied ? View.GONE : View.VISIBLE);
        view.setPromotionCodeResultVisibility(applied ? View.VISIBLE : View.GONE);
        if (applied) {
            view.setPromotionCodeAppliedLabelText(R.string.PromoCodeApplied);
            view.setPromotionCodeAppliedText(order.getPromotionCode());
        }
    }
}
