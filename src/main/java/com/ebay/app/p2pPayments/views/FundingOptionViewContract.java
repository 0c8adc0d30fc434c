package com.ebay.app.p2pPayments.views;

/**
 * The funding card of a payment review: a PayPal balance row and a row for another source.
 */
public interface FundingOptionViewContract {
    void showPaypalSendingFrom();

    void setPaypalFundingOptionValue(String value);

    void setPaypalFundingOptionAmount(String amount);

    void showChangeText();

    void showAlternateSendingFrom();

    void setAlternateFundingOptionValue(String value);

    void setAlternateFundingOptionAmount(String amount);

    void hidePaypalFunding();

    void hideAlternateFunding();

    void showAllFunding();

    void hideChangeHint();

    void requestAddFunding();

    void enableCard();

    void disableCard();
}
