package com.ebay.app.p2pPayments.views;

import com.ebay.app.common.models.ad.AdSimpleViewModel;

import java.math.BigDecimal;

/**
 * The header of a payment: what is requested or sent, with its currency symbol, fee and ad.
 */
public interface PaymentAmountContract {
    void showRequestingTitle();

    void showSendingTitle();

    void setRequestCurrencySymbol(String symbol);

    void alignCurrencySymbolBeforeAmount();

    void alignCurrencySymbolAfterAmount();

    void setRequestAmount(String amount);

    void setTitlePriceImageAdView(AdSimpleViewModel ad);

    void setFeeInfo(BigDecimal invoiceAmount, String currencyType, BigDecimal transactionFee);

    void hideFeeInfo();

    void showFeeInfo();
}
