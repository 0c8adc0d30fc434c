/*
 * The JSON sent to create a payment request; P2pPaymentRepository.requestPayment fills every field
 * from its arguments.
 */
package com.ebay.app.p2pPayments.models.raw;

/** P2P: body of POST p2pPay/paypal/paymentRequest. */
public class CreatePaymentRequestBody {
    public String adId;
    public String buyerId;
    public String conversationId;
    public String amount;
    public String currency;
}
