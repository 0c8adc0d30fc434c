package com.ebay.app.p2pPayments.models.raw;

/** P2P: body of POST p2pPay/paypal/paymentRequest/{id}/actions/execute. */
public class ExecutePaymentRequestBody {
    public String fundingOptionId;
    public String magnesToken;
}
