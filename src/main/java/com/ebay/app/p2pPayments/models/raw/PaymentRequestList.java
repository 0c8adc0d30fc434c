package com.ebay.app.p2pPayments.models.raw;

import java.util.List;

/** P2P: payment requests that match a query (GET p2pPay/paypal/paymentRequests). */
public class PaymentRequestList {
    public List<PaymentRequest> paymentRequests;
}
