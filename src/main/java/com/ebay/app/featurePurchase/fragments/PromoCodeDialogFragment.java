/*
 * Shows the review of the order held by the purchase activity and sends clicks to a
 * PromoteReviewOrderFragmentPresenter, which calls back into the public view methods here. Those
 * methods cover the address text, the payment row, the bottom button, progress and navigation. The
 * fragment keeps no order of its own: each getter asks the hosting BaseFeaturePurchaseActivity
 * again, so under any other host every order check reads as absent. Presenter state is restored in
 * onViewCreated and saved in onSaveInstanceState. Registration on the event bus lasts from onStart
 * to onStop, and a selected billing address arrives as a sticky event, so one posted while the
 * fragment was stopped is still delivered when it starts again.
 */
package com.ebay.app.featurePurchase.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.fragments.dialogs.DialogBuilder;
import com.ebay.app.featurePurchase.PriceFormatter;
import com.ebay.app.featurePurchase.activities.BaseFeaturePurchaseActivity;
import com.ebay.app.featurePurchase.events.BillingAddressSelectedEvent;
import com.ebay.app.featurePurchase.models.CreditCardPaymentMethod;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.views.PromoCodeView;
import com.ebay.app.userAccount.models.BillingAddress;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.math.BigDecimal;

/**
 * The order as reviewed before it is placed: billing address, payment method, promotion code and
 * the button that places the order (PromoteReviewOrderFragmentPresenter decides what it does).
 */
public class PromoCodeDialogFragment extends BaseFragment {

    /**
     * Created in onViewCreated. The view methods below are its callbacks, and they use the view
     * fields, so none of them may run before onCreateView.
     */
    private PromoteReviewOrderFragmentPresenter presenter;
    private TextView billingAddressText;
    private View addAddressButton;
    private ImageView paymentIcon;
    private TextView paymentLabel;
    private TextView paymentActionText;
    private View progress;
    private Button bottomButton;
    private PromoCodeView promoCodeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view is looked up once here and kept for the presenter's callbacks until the view
        // is destroyed.
        View view = inflater.inflate(R.layout.promote_review_order, container, false);
        billingAddressText = view.findViewById(R.id.review_billing_address);
        addAddressButton = view.findViewById(R.id.review_add_address);
        paymentIcon = view.findViewById(R.id.review_payment_icon);
        paymentLabel = view.findViewById(R.id.review_payment_label);
        paymentActionText = view.findViewById(R.id.review_payment_action);
        progress = view.findViewById(R.id.review_progress);
        bottomButton = view.findViewById(R.id.review_bottom_button);
        promoCodeView = view.findViewById(R.id.promo_code_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is made after the views exist and restores its saved state first, so the
        // listeners and the update calls below work on the restored state.
        presenter = new PromoteReviewOrderFragmentPresenter(this);
        presenter.restoreState(savedInstanceState);
        addAddressButton.setOnClickListener(v -> presenter.onAddAddressClick());
        paymentActionText.setOnClickListener(v -> presenter.onPaymentClick());
        bottomButton.setOnClickListener(v -> presenter.onBottomButtonClick());
        // Without an order, the promo code binding and the address steps are skipped, but the
        // payment row and the bottom button are still updated.
        if (getOrder() != null) {
            promoCodeView.bindOrder(getOrder(), (BaseFeaturePurchaseActivity) requireActivity(), this);
            if (getOrder().getBillingAddress() == null) {
                // the account's billing address, when it has one, goes on the order
                presenter.updateBillingAddressView();
            }
            // Read again instead of using else, so an address that the call above puts on the
            // order is also handed to the presenter.
            if (getOrder().getBillingAddress() != null) {
                presenter.setBillingAddress2(getOrder().getBillingAddress());
            }
        }
        presenter.updatePaymentMethodView();
        presenter.updateBottomButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any pending sticky BillingAddressSelectedEvent at once. The
        // matching unregister in onStop means a stopped fragment receives no events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveState(outState);
    }

    @Override
    public void onDestroyView() {
        // Tells the promo code view, which was bound in onViewCreated, that its presenter is going
        // away before the view hierarchy is released.
        promoCodeView.onPresenterDetached();
        super.onDestroyView();
    }

    /** The address from the billing address form is the order's. */
    @Subscribe(sticky = true)
    public void onEvent(BillingAddressSelectedEvent event) {
        // Removing the sticky event first stops it from being delivered again at the next onStart,
        // which would apply the same address a second time.
        EventBus.getDefault().removeStickyEvent(event);
        presenter.setBillingAddress2(event.getBillingAddress());
    }

    /** The order of the purchase screen this review belongs to; null outside one. */
    public PurchasableItemOrder getOrder() {
        return getActivity() instanceof BaseFeaturePurchaseActivity
                ? ((BaseFeaturePurchaseActivity) getActivity()).getOrder() : null;
    }

    public PaymentMethod getPaymentMethod() {
        return getOrder() == null ? null : getOrder().getPaymentMethod();
    }

    public boolean hasBillingAddress() {
        return getOrder() != null && getOrder().getBillingAddress() != null;
    }

    /** A card payment is valid when its number passes the card type's check. */
    public boolean isPaymentValid() {
        PaymentMethod method = getPaymentMethod();
        // Only a credit card method can pass. Any other method, or no method at all, counts as
        // invalid. The card is checked against its own number.
        return method instanceof CreditCardPaymentMethod
                && ((CreditCardPaymentMethod) method).isCardValid(((CreditCardPaymentMethod) method).getCardNumber());
    }

    /** The address has a street, a city and a postal code. */
    public boolean isBillingAddressValid() {
        BillingAddress address = getOrder() == null ? null : getOrder().getBillingAddress();
        // TextUtils.isEmpty treats null and "" the same way, so a missing field fails just as a
        // blank one does.
        return address != null && !TextUtils.isEmpty(address.getStreet()) && !TextUtils.isEmpty(address.getCity())
                && !TextUtils.isEmpty(address.getZipCode());
    }

    public void showBillingAddressDialog() {
        // The message reads the order's address directly, so this needs hasBillingAddress() to be
        // true when it is called.
        new DialogBuilder.Builder("billingAddress")
                .setTitle(getString(R.string.BillingAddress))
                .setMessage(getOrder().getBillingAddress().getFullAddress())
                .setPositiveButton(getString(R.string.OK))
                .build()
                .show(getActivity(), getParentFragmentManager());
    }

    public void hideBillingAddressSection() {
        addAddressButton.setVisibility(View.GONE);
    }

    public void clearBillingAddressView() {
        // Clearing the error as well removes a "required" mark left by
        // showBillingAddressRequiredError.
        billingAddressText.setText(null);
        billingAddressText.setError(null);
    }

    public void displayBillingAddress(BillingAddress address) {
        billingAddressText.setText(address.getFullAddress());
    }

    public void showBillingAddressRequiredError() {
        billingAddressText.setError(getString(R.string.BillingAddressRequired));
    }

    public void openBillingAddressScreen() {
        // Replaces whatever fills the content container and adds the change to the back stack, so
        // Back returns to this review.
        getParentFragmentManager().beginTransaction().replace(R.id.content, new BillingAddressFragment())
                .addToBackStack(null).commit();
    }

    public void openBillingAddressEditor() {
        openBillingAddressScreen();
    }

    /** Cards are typed on the purchase screen. */
    public void openPaymentMethodsScreen() {
        FeaturePurchaseFragment fragment = new FeaturePurchaseFragment();
        // The purchase screen gets this fragment's own arguments, so it opens with the same setup.
        fragment.setArguments(getArguments());
        getParentFragmentManager().beginTransaction().replace(R.id.content, fragment).addToBackStack(null).commit();
    }

    public void setProgressVisible(boolean visible) {
        progress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBottomButtonText(int textResId) {
        bottomButton.setText(textResId);
    }

    public void setBottomButtonPrice(BigDecimal price, int textResId) {
        // The label text and the formatted price are joined by one space. formatPrice receives
        // null as its second argument.
        bottomButton.setText(getString(textResId) + " " + new PriceFormatter(requireContext()).formatPrice(price, null));
    }

    public void showPlaceOrderProgress() {
        // A blocking progress indicator from BaseFragment, separate from the inline progress view
        // that setProgressVisible toggles.
        showBlockingProgressBar();
    }

    public void placeOrder() {
        ((BaseFeaturePurchaseActivity) requireActivity()).placeOrder(getOrder());
    }

    public void clearPaymentMethodView() {
        paymentIcon.setImageDrawable(null);
        paymentLabel.setText(null);
        paymentActionText.setText(null);
    }

    public void setPaymentActionText(String text) {
        paymentActionText.setText(text);
    }

    public void setPaymentIcon(Drawable icon) {
        paymentIcon.setImageDrawable(icon);
    }

    public void setPaymentLabel(String label) {
        paymentLabel.setText(label);
    }

    public Drawable getDrawable(int drawableResId) {
        // Needs the fragment to be attached, because requireContext throws otherwise.
        return ContextCompat.getDrawable(requireContext(), drawableResId);
    }
}
