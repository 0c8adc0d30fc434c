/*
 * Shows the amount being requested or sent, with a currency symbol, an optional fee note and a
 * summary of the ad. A PaymentAmountPresenter, built from the app's P2P payment settings and a
 * SupportedCurrency, receives the amount and ad. It calls back through the contract methods to set
 * the title, symbol placement, amount text, ad summary and fee note. The view feeds the presenter
 * from sticky InvoiceLineItemEvents and PaymentAmountEvents, but only while its window is visible
 * and it is registered on the default EventBus.
 */
package com.ebay.app.p2pPayments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.utils.CurrencyFormatter;
import com.ebay.app.common.views.ad.TitlePriceImageAdView;
import com.ebay.app.p2pPayments.events.InvoiceLineItemEvent;
import com.ebay.app.p2pPayments.events.PaymentAmountEvent;
import com.ebay.app.p2pPayments.views.presenters.PaymentAmountPresenter;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2pPayPalPaymentAmountView extends RelativeLayout implements PaymentAmountContract {

    private PaymentAmountPresenter presenter;

    private TextView requestTitle;
    private TextView transactionFeeInfo;
    public TextView currencySymbol;
    private TextView requestAmount;
    private TitlePriceImageAdView titlePriceImageAdView;

    public P2pPayPalPaymentAmountView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public P2pPayPalPaymentAmountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor preview nothing is inflated and no presenter exists, so the fields
        // stay null.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.p2p_paypal_payment_amount, this, true);

        requestTitle = (TextView) findViewById(R.id.request_title);
        transactionFeeInfo = (TextView) findViewById(R.id.transaction_fee_info);
        currencySymbol = (TextView) findViewById(R.id.currency_symbol);
        requestAmount = (TextView) findViewById(R.id.invoice_amount);
        titlePriceImageAdView = (TitlePriceImageAdView) findViewById(R.id.titlePriceImageAdView);

        // A new SupportedCurrency is created for each view instance and handed to the presenter
        // with the P2P payment settings.
        presenter = new PaymentAmountPresenter(this, AppConfig.getInstance().getP2pPaymentSettings(), new SupportedCurrency());
    }

    /**
     * Subscribed only while the window is visible; the isRegistered check stops EventBus from
     * rejecting a repeat registration.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus bus = EventBus.getDefault();
        if(visibility == View.VISIBLE) {
            if(!bus.isRegistered(this)) {
                bus.register(this);
            }
        }
        else {
            bus.unregister(this);
        }
    }

    /**
     * Both event types feed the same presenter call with an amount and an ad. Since both
     * subscriptions are sticky, the last posted event of each type is delivered again on each
     * registration.
     */
    @Subscribe( threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(InvoiceLineItemEvent event) {
        presenter.setPaymentDetails(event.getPaymentAmount(), event.getAd());
    }

    @Subscribe( threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(PaymentAmountEvent event) {
        presenter.setPaymentDetails(event.getPaymentAmount(), event.getAd());
    }

    /**
     * The presenter picks between this title and the sending title; each call replaces the other's
     * text.
     */
    @Override
    public void showRequestingTitle() {
        requestTitle.setText(R.string.YouAreRequesting);
    }

    @Override
    public void showSendingTitle() {
        requestTitle.setText(R.string.YouAreSendingTheSeller);
    }

    @Override
    public void setRequestCurrencySymbol(String symbol) {
        currencySymbol.setText(symbol);
    }

    @Override
    public void alignCurrencySymbolBeforeAmount() {
        // Adds the LEFT_OF rule to the symbol's current params. setLayoutParams then reapplies
        // them so RelativeLayout lays the view out again.
        RelativeLayout.LayoutParams currencyParams = (RelativeLayout.LayoutParams) currencySymbol.getLayoutParams();
        currencyParams.addRule(RelativeLayout.LEFT_OF, R.id.invoice_amount);
        currencySymbol.setLayoutParams(currencyParams);
    }

    @Override
    public void alignCurrencySymbolAfterAmount() {
        RelativeLayout.LayoutParams currencyParams = (RelativeLayout.LayoutParams) currencySymbol.getLayoutParams();
        currencyParams.addRule(RelativeLayout.RIGHT_OF, R.id.invoice_amount);
        currencySymbol.setLayoutParams(currencyParams);
    }

    @Override
    public void setRequestAmount(String amount) {
        requestAmount.setText(amount);
    }

    @Override
    public void setTitlePriceImageAdView(AdSimpleViewModel ad) {
        titlePriceImageAdView.setAd(ad);
    }

    /**
     * Both invoiceAmount and the fee are formatted through CurrencyFormatter with currencyType.
     * Setting the text also makes the info visible.
     */
    @Override
    public void setFeeInfo(BigDecimal invoiceAmount, String currencyType, BigDecimal transactionFee) {
        // The resource string is used as a format pattern: the first argument is the formatted
        // invoice amount and the second is the formatted fee.
        String feeInfo = getContext().getString(R.string.P2PFeeInfoNextToTitle);
        transactionFeeInfo.setText(String.format(feeInfo, CurrencyFormatter.formatAmount(invoiceAmount, currencyType), CurrencyFormatter.formatAmount(transactionFee, currencyType)));
        transactionFeeInfo.setVisibility(VISIBLE);
    }

    @Override
    public void hideFeeInfo() {
        transactionFeeInfo.setVisibility(GONE);
    }

    /**
     * Only changes visibility, so the note shows whatever text setFeeInfo last set.
     */
    @Override
    public void showFeeInfo() {
        transactionFeeInfo.setVisibility(VISIBLE);
    }
}
