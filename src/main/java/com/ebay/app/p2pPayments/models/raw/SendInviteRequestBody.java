package com.ebay.app.p2pPayments.models.raw;

/** P2P: body of POST p2pPay/paypal/invite. */
public class SendInviteRequestBody {
    public String adId;
    public String replierId;
    public String conversationId;
}
