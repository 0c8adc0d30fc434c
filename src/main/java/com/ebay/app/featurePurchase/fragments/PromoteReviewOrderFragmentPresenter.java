/*
 * Runs the review-order screen of a promotion purchase through a PromoCodeDialogFragment. It holds
 * the billing address, which starts from the account manager and is kept across recreation under
 * one bundle key, and the bottom button's current action. setPaymentMethod2 and setBillingAddress2
 * copy a new choice into the view's order, redraw that section and call updateBottomButton.
 * updateBottomButton picks the button's label and action, and onBottomButtonClick later dispatches
 * on the stored action.
 */
package com.ebay.app.featurePurchase.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.ebay.app.R;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.featurePurchase.PaymentMethodLabelFormatter;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PaymentMethodDisplayInfo;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.BillingAddress;

import java.math.BigDecimal;

public class PromoteReviewOrderFragmentPresenter {

    /**
     * Null until updateBottomButton runs; onBottomButtonClick switches on it, and a switch on a
     * null enum throws NullPointerException.
     */
    private BottomButtonBarAction buttonAction;

    private PromoCodeDialogFragment view;
    private BillingAddress billingAddress;
    private UserAccountManager userAccount;
    protected AppConfig config;

    private Context context;

    /**
     * Uses the app-wide singletons; the public constructor lets callers pass their own instances.
     */
    PromoteReviewOrderFragmentPresenter(PromoCodeDialogFragment view) {
        this(view,
                AppContext.getInstance(),
                UserAccountManager.getInstance(),
                AppConfig.getInstance());
    }

    public PromoteReviewOrderFragmentPresenter(PromoCodeDialogFragment view,
                                               AppContext context,
                                               UserAccountManager userAccountManager,
                                               AppConfig config) {
        this.view = view;
        this.userAccount = userAccountManager;
        // Takes a snapshot of the saved address at construction; later account changes do not
        // reach this field.
        this.billingAddress = userAccountManager.getBillingAddress();
        this.config = config;
        this.context = context;
    }

    void saveState(Bundle outState) {
        outState.putParcelable("SAVED_BILLING_ADDRESS", billingAddress);
    }

    void restoreState(Bundle savedInstanceState) {
        // A null bundle, or one without the key, keeps the address read from the account manager.
        if (savedInstanceState == null) {
            return;
        }

        BillingAddress billing = savedInstanceState.getParcelable("SAVED_BILLING_ADDRESS");
        if (billing != null) {
            billingAddress = billing;
        }
    }

    void onAddAddressClick() {
        view.openBillingAddressScreen();
    }

    void onPrimaryButtonClick() {
        // With an address already present, a dialog is shown; otherwise the payment methods screen
        // opens.
        if (view.hasBillingAddress()) {
            view.showBillingAddressDialog();
        } else {
            openPaymentMethods();
        }
    }

    void onPaymentClick() {
        openPaymentMethods();
    }

    void setBillingAddress2(BillingAddress address) {
        // The section is hidden first, so a null address leaves it hidden, stores null and leaves
        // the order and the button unchanged.
        view.hideBillingAddressSection();
        billingAddress = address;
        if (address != null) {
            showBillingAddress(address);
            updateBottomButton();
            updateBillingAddressView();
        }
    }

    void updateBillingAddressView() {

        // The address reaches the order only if the view has an order at that moment.
        if (view.getOrder() != null) {
            view.getOrder().setBillingAddress(billingAddress);
        }
    }

    void showBillingAddress(BillingAddress address) {
        view.clearBillingAddressView();
        view.displayBillingAddress(address);
    }

    void setPaymentMethod2(PaymentMethod paymentMethod) {
        // A null order or method is ignored and the progress indicator stays as it was.
        if (view.getOrder() != null && paymentMethod != null) {
            view.setProgressVisible(false);
            view.getOrder().setPaymentMethod(paymentMethod);
            updatePaymentMethodView();
            updateBottomButton();
        }
    }

    void updateBottomButton() {
        // Without a payment method the button offers to add a card. Otherwise it shows the order
        // total beside the PlaceOrder text, for example 9.99 with PlaceOrder.
        if (view.getPaymentMethod() == null) {
            view.setBottomButtonText(R.string.AddPaymentInfo);
            buttonAction = BottomButtonBarAction.ADD_NEW_CREDIT_CARD;
        } else {
            BigDecimal orderTotal = view.getOrder().getOrderTotal();
            view.setBottomButtonPrice(orderTotal, R.string.PlaceOrder);
            buttonAction = BottomButtonBarAction.PLACE_ORDER;
        }
    }

    private boolean canPlaceOrder() {
        return view.isPaymentValid();
    }

    private boolean isBillingComplete() {
        return view.isBillingAddressValid();
    }

    void onBottomButtonClick() {
        switch (buttonAction) {
            case PLACE_ORDER:
                // Under PLACE_ORDER the editor opens only when payment is valid and billing is
                // incomplete; every other combination reaches placeOrder.
                if (canPlaceOrder() && !isBillingComplete()) {
                    view.showBillingAddressRequiredError();
                    view.openBillingAddressEditor();
                } else {
                    view.showPlaceOrderProgress();
                    view.placeOrder();
                }
                break;
            case ADD_NEW_CREDIT_CARD:
                openPaymentMethods();
                break;
            case ADD_BILLING_ADDRESS:
                view.openBillingAddressScreen();
                break;
        }
    }

    protected void updatePaymentMethodView() {
        view.clearPaymentMethodView();
        if (view.getPaymentMethod() == null) {
            view.setPaymentActionText(context.getString(R.string.add));
            view.setPaymentIcon(view.getDrawable(R.drawable.ic_unknown_credit_card));
            view.setPaymentLabel(context.getString(R.string.CreditCard));
        } else {
            // If the config has no display info for the method, the view stays cleared with no
            // icon, label or action text.
            PaymentMethodDisplayInfo displayInfo = config.getDisplayInfo(view.getPaymentMethod());
            if (displayInfo != null) {
                Drawable gradient = view.getDrawable(displayInfo.mCardDrawableResource);
                view.setPaymentIcon(gradient);
                view.setPaymentLabel(PaymentMethodLabelFormatter.formatLabel(displayInfo));
                view.setPaymentActionText(context.getString(R.string.Change));
            }
        }
    }

    private void openPaymentMethods() {
        view.openPaymentMethodsScreen();
    }

    public enum BottomButtonBarAction {
        ADD_NEW_CREDIT_CARD, ADD_BILLING_ADDRESS, PLACE_ORDER
    }
}
