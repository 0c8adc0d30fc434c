/*
 * Fills the payment header from a payment and its ad. The ad is set first and on its own, so it
 * still shows when the payment or its amount is missing; in that case nothing else changes. The
 * title follows whether the payment has a state. The symbol comes from the payment's currency
 * code, while its side comes from the injected SupportedCurrency. The fee line is filled or hidden
 * by the config's fee flag.
 */
package com.ebay.app.p2pPayments.views.presenters;

import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.p2pPayments.config.P2pPaymentConfig;
import com.ebay.app.p2pPayments.models.P2pPaymentInterface;
import com.ebay.app.p2pPayments.views.PaymentAmountContract;

import java.math.BigDecimal;

/**
 * The payment header: "requesting" for a seller's invoice, "sending" for a request the buyer pays;
 * the amount with its symbol on the market's side, the fee when one is charged, and the ad.
 */
public class PaymentAmountPresenter {
    private final PaymentAmountContract view;
    private final P2pPaymentConfig settings;
    private final SupportedCurrency currency;

    public PaymentAmountPresenter(PaymentAmountContract view, P2pPaymentConfig settings, SupportedCurrency currency) {
        this.view = view;
        this.settings = settings;
        this.currency = currency;
    }

    public void setPaymentDetails(P2pPaymentInterface payment, AdSimpleViewModel ad) {
        if (ad != null) {
            view.setTitlePriceImageAdView(ad);
        }
        if (payment == null || payment.getAmount() == null) {
            return;
        }
        if (payment.getState() == null) {
            view.showRequestingTitle();
        } else {
            view.showSendingTitle();
        }
        view.setRequestCurrencySymbol(currency.currencyCodeToSymbol(payment.getCurrencyCode()));
        if (currency.showCurrencySymbolOnTheLeft()) {
            view.alignCurrencySymbolBeforeAmount();
        } else {
            view.alignCurrencySymbolAfterAmount();
        }
        view.setRequestAmount(payment.getAmount());
        if (settings.isFeeEnabled()) {
            // Both new BigDecimal and calculateFee read the same amount string, which must be
            // numeric for new BigDecimal.
            view.setFeeInfo(new BigDecimal(payment.getAmount()), payment.getCurrencyCode(), settings.calculateFee(payment.getAmount()));
        } else {
            view.hideFeeInfo();
        }
    }
}
