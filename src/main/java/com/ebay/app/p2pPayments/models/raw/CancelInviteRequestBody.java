package com.ebay.app.p2pPayments.models.raw;

/** P2P: body of POST p2pPay/paypal/invite/actions/cancel. */
public class CancelInviteRequestBody {
    public String adId;
    public String replierId;
}
