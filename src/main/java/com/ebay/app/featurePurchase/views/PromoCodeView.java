/*
 * Shows the promo code link and the applied-code result, and lets the user enter a code in a
 * dialog, while a PromoCodePresenter makes the decisions. Clicks on the link and clear views go to
 * the presenter, which sets texts, visibility, progress and dialogs back through the
 * PromoCodePresenterView methods. Promo code requests and the dialog's button and view-created
 * events arrive over the default EventBus, so the view reacts only while registered. The host
 * fragment comes from bindOrder or the latest request event, and it must be set before any
 * progress or dialog call.
 */
package com.ebay.app.featurePurchase.views;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.events.DialogButtonClickedEvent;
import com.ebay.app.common.events.DialogViewCreatedEvent;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.fragments.dialogs.DialogBuilder;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.featurePurchase.events.PromoCodeClearedEvent;
import com.ebay.app.featurePurchase.events.PromoCodeDiscountEvent;
import com.ebay.app.featurePurchase.events.PromoCodeRequestEvent;
import com.ebay.app.featurePurchase.fragments.FeaturePurchaseFragment;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.strategy.PurchaseStrategy;
import com.ebay.app.featurePurchase.views.presenters.PromoCodePresenter;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PromoCodeView extends LinearLayout implements PromoCodePresenter.PromoCodePresenterView {
    private TextView promoCodeLinkText;
    private TextView promoCodeAppliedText;
    private TextView promoCodeAppliedLabel;
    private View promoCodeResultLayout;
    private View promoCodeClearView;
    /**
     * Set by bindOrder and by each PromoCodeRequestEvent. The progress and dialog methods use it
     * without a null check, so it must be set before the presenter calls them.
     */
    private BaseFragment hostFragment;
    /**
     * Bound only when the dialog's view-created event arrives, so it stays null until the first
     * dialog has been built.
     */
    private MaterialEditText promoCodeEditText;

    private PromoCodePresenter presenter;
    /**
     * These dialog strings are stored because the dialog view is built later; onDialogViewCreated
     * copies the hint, text and error into the edit field.
     */
    private String dialogTitle;
    private String dialogHint;
    private String dialogText;
    private String dialogError;

    public PromoCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromoCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.promote_promo_code_view, this, true);

        // getPresenter runs inside the constructor, so an override in a subclass runs before that
        // subclass's own field initializers.
        presenter = getPresenter();

        promoCodeResultLayout = findViewById(R.id.promo_code_result_layout);
        promoCodeAppliedLabel = findViewById(R.id.promo_code_applied_text);
        promoCodeAppliedText = findViewById(R.id.promo_code_text);

        promoCodeLinkText = findViewById(R.id.promo_code_link_text);
        promoCodeLinkText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onPromoCodeLinkClicked();
            }
        });

        promoCodeClearView = findViewById(R.id.promo_code_clear);
        promoCodeClearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClearPromoCodeClicked();
            }
        });

    }

    // Registered on attach, so events arrive before the window is first shown. Later
    // calls check isRegistered, because EventBus rejects a second registration.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Starts the presenter and listens for events while the window is visible
     * and promo codes are enabled; otherwise stops both.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Both conditions are needed. A visible window with promo codes disabled still hides the
        // presenter and leaves the bus, even though onAttachedToWindow registered the view.
        if (AppConfig.getInstance().getPromoCodeConfig().isEnabled() && visibility == VISIBLE) {
            presenter.onViewShown();
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            presenter.onViewHidden();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PromoCodeRequestEvent event) {
        // The presenter is called before hostFragment is replaced, so any view callback it makes
        // during this call still sees the previous fragment.
        presenter.onPromoCodeRequest(event.getPromoCode(), event.getMessage());
        hostFragment = event.getFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogButtonClickedEvent event) {
        // The bus is shared, so button events from every dialog arrive here; onDialogButtonClicked
        // filters them by tag.
        onDialogButtonClicked(event.getTag(), event.getWhich());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogViewCreatedEvent event) {
        onDialogViewCreated(event.getTag(), event.getView());
    }

    protected PromoCodePresenter getPresenter() {
        return new PromoCodePresenter<>(this);
    }

    @Override
    public void forwardDialogResult(String tag, String message) {
        // Results are passed on only when the host is a FeaturePurchaseFragment; for any other
        // host they are dropped.
        if (hostFragment instanceof FeaturePurchaseFragment) {
            ((FeaturePurchaseFragment) hostFragment).handleDialogResult(tag, message);
        }
    }

    @Override
    public void showBlockingProgress() {
        hostFragment.showBlockingProgressBar();
    }

    @Override
    public void hideBlockingProgress() {
        hostFragment.hideBlockingProgressBar();
    }

    @Override
    public void setPromotionCodeText(int textResId) {
        promoCodeLinkText.setText(textResId);
    }

    @Override
    public void setPromotionCodeAppliedText(String text) {
        promoCodeAppliedText.setText(text);
    }

    @Override
    public void setPromotionCodeAppliedLabelText(int textResId) {
        promoCodeAppliedLabel.setText(textResId);
    }

    @Override
    public void setPromotionCodeVisibility(int visibility) {
        promoCodeLinkText.setVisibility(visibility);
    }

    @Override
    public void setPromotionCodeResultVisibility(int visibility) {
        promoCodeResultLayout.setVisibility(visibility);
    }

    @Override
    public void setDialogTitleText(int titleResId) {
        // Resolved to a string now and used by the next showPromoCodeDialog call.
        dialogTitle = getContext().getString(titleResId);
    }

    @Override
    public void setDialogHintText(int hintResId) {
        dialogHint = getContext().getString(hintResId);
    }

    @Override
    public void postDiscountEvent(BigDecimal discountAmount) {
        // Broadcast on the default bus for other subscribers to apply the discount; this view does
        // not subscribe to that event itself.
        EventBus.getDefault().post(new PromoCodeDiscountEvent(discountAmount));
    }

    @Override
    public void postClearPromoCodeEvent() {
        EventBus.getDefault().post(new PromoCodeClearedEvent());
    }

    @Override
    public void showPromoCodeDialog() {
        // The text, hint and error are not passed to the builder; they are applied when the
        // dialog's view-created event arrives. The tag must match the checks in
        // onDialogButtonClicked and onDialogViewCreated, or the entered code is never read.
        new DialogBuilder.Builder("applyPromoCode").setTitle(dialogTitle)
                .setPositiveButton(getContext().getString(R.string.Apply))
                .setNegativeButton(getContext().getString(R.string.Cancel))
                .setCancelable(true)
                .setLayout(R.layout.promote_feature_promo_code)
                .build()
                .show(hostFragment.getActivity(), hostFragment.getFragmentManager());
    }

    @Override
    public void showPromoCodeDialogWithError(String promoCode, String errorMessage) {
        // Stored so that onDialogViewCreated refills the field with the rejected code and shows
        // the error under it.
        dialogText = promoCode;
        dialogError = errorMessage;
        showPromoCodeDialog();
    }

    /**
     * Callback for a button pressed in the dialog.
     *
     * @param tag of the dialog.
     * @param which button was pressed.
     */
    public void onDialogButtonClicked(String tag, int which) {
        // Text and error are cleared on any button, including Cancel, so the next plain
        // showPromoCodeDialog call opens with an empty field.
        if (tag.equals("applyPromoCode")) {
            dialogText = null;
            dialogError = null;

            if (which == DialogInterface.BUTTON_POSITIVE) {
                // promoCodeEditText was bound by this dialog's view-created event. The raw,
                // untrimmed text goes to the presenter.
                presenter.applyPromoCode(promoCodeEditText.getText().toString());
            }
        }
    }

    /**
     * Callback for setting dialog views
     */
    public void onDialogViewCreated(String tag, View view) {
        if (tag.equals("applyPromoCode")) {
            promoCodeEditText = view.findViewById(R.id.promo_code_edit_text);
            promoCodeEditText.setSingleLine();
            promoCodeEditText.setText(dialogText);
            promoCodeEditText.setHint(dialogHint);
            promoCodeEditText.setError(dialogError);
        }
    }

    /**
     * Call this before the view is shown: it sets the fragment used for progress and dialogs and
     * hands the order and strategy to the presenter.
     */
    public void bindOrder(PurchasableItemOrder order, PurchaseStrategy strategy, BaseFragment fragment) {
        hostFragment = fragment;
        presenter.setOrder(order, strategy);
    }

    /**
     * Lets the owner release the presenter; onDetachedFromWindow does not call this.
     */
    public void onPresenterDetached() {
        presenter.detach();
    }
}
