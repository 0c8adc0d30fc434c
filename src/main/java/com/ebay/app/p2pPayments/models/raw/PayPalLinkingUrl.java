package com.ebay.app.p2pPayments.models.raw;

/** P2P: the PayPal page that links the user's account (GET p2pPay/paypal/linkUrl). */
public class PayPalLinkingUrl {
    public String linkUrl;
}
