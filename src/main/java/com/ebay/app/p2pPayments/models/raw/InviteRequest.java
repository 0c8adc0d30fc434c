package com.ebay.app.p2pPayments.models.raw;

/** P2P: a seller's invitation to a replier to pay by PayPal. */
public class InviteRequest {
    public String id;
    public String adId;
    public String replierId;
    public String sellerId;
    public String conversationId;
    public String state;
    /** When it was made, in milliseconds since 1970. */
    public Long date;
}
