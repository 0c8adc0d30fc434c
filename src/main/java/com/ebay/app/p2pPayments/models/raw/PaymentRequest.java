package com.ebay.app.p2pPayments.models.raw;

/** P2P: a seller's request for money; state pending, cancelled or fulfilled. */
public class PaymentRequest {
    public String id;
    public String state;
    public String adId;
    public String buyerId;
    public String sellerId;
    public String conversationId;
    public String amount;
    public String currency;
    public String paidAmount;
    public String paymentReference;
    /** When it was made, in milliseconds since 1970. */
    public Long date;
}
