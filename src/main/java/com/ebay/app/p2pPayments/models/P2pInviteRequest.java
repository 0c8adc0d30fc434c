/*
 * Wraps a raw invite from the service in final fields. The state text goes through
 * P2pState.fromString and the millisecond time becomes a Date. Equality and hash use only id and
 * state.
 */
package com.ebay.app.p2pPayments.models;

import com.ebay.app.p2pPayments.models.raw.InviteRequest;

import java.util.Date;
import java.util.Objects;

/**
 * A replier's wish to pay by PayPal, sent to the ad's poster (the seller).
 */
public class P2pInviteRequest {
    private final String id;
    private final P2pState state;
    private final String adId;
    private final String sellerId;
    private final String buyerId;
    private final String conversationId;
    private final Date date;

    public P2pInviteRequest(InviteRequest raw) {
        id = raw.id;
        state = P2pState.fromString(raw.state);
        adId = raw.adId;
        sellerId = raw.sellerId;
        // The raw replier is the buyer, the one who asked to pay by PayPal.
        buyerId = raw.replierId;
        conversationId = raw.conversationId;
        // A missing time stays null, so getSortByDate can return null.
        date = raw.date != null ? new Date(raw.date) : null;
    }

    public String getId() {
        return id;
    }

    public P2pState getState() {
        return state;
    }

    public String getAdId() {
        return adId;
    }

    public String getSellerId() {
        return sellerId;
    }

    /**
     * Returns the same value as getSellerId, since the seller is the ad's poster.
     */
    public String getPosterId() {
        return sellerId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public Date getSortByDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        // All other fields are ignored, so one invite seen before and after a state change counts
        // as two values.
        return o instanceof P2pInviteRequest && Objects.equals(id, ((P2pInviteRequest) o).id)
                && state == ((P2pInviteRequest) o).state;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, state);
    }
}
