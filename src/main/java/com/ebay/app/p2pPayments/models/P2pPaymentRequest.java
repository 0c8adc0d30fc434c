/*
 * Wraps a raw payment request from the service in final fields. The raw seller and buyer become
 * poster and replier, the state text goes through P2pState.fromString and the millisecond time
 * becomes a Date. P2pPaymentRepository and PaymentRequestRepository build one from each answer and
 * store it by id, replacing the one kept before.
 */
package com.ebay.app.p2pPayments.models;

import com.ebay.app.p2pPayments.models.raw.PaymentRequest;

import java.util.Date;
import java.util.Objects;

/**
 * A seller's request for money in a conversation: the ad's poster asks the replier (the buyer).
 */
public class P2pPaymentRequest implements P2pPaymentInterface {
    private final String id;
    private final P2pState state;
    private final String adId;
    private final String posterId;
    private final String replierId;
    private final String conversationId;
    private final String amount;
    private final String currencyCode;
    private final String paidAmount;
    private final String paymentReference;
    private final Date date;

    public P2pPaymentRequest(PaymentRequest raw) {
        id = raw.id;
        state = P2pState.fromString(raw.state);
        adId = raw.adId;
        // The seller is the ad's poster and the buyer its replier, which is why getOrigin can
        // return POSTER without checking.
        posterId = raw.sellerId;
        replierId = raw.buyerId;
        conversationId = raw.conversationId;
        amount = raw.amount;
        currencyCode = raw.currency;
        paidAmount = raw.paidAmount;
        paymentReference = raw.paymentReference;
        // Stays null when the service sent no time.
        date = raw.date != null ? new Date(raw.date) : null;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public P2pState getState() {
        return state;
    }

    @Override
    public String getAmount() {
        return amount;
    }

    @Override
    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public String getPaymentReference() {
        return paymentReference;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getAdId() {
        return adId;
    }

    public String getPosterId() {
        return posterId;
    }

    public String getReplierId() {
        return replierId;
    }

    public String getConversationId() {
        return conversationId;
    }

    /**
     * A payment request is always made by the ad's poster.
     */
    public Origin getOrigin() {
        return Origin.POSTER;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof P2pPaymentRequest)) {
            return false;
        }
        P2pPaymentRequest other = (P2pPaymentRequest) o;
        // Paid amount counts too, so a request that keeps its id and state but gains a paid amount
        // is unequal to its earlier copy.
        return Objects.equals(id, other.id) && state == other.state && Objects.equals(paidAmount, other.paidAmount);
    }

    @Override
    public int hashCode() {
        // Leaving paidAmount out still gives equal objects equal hashes, because equality needs
        // matching id and state.
        return Objects.hash(id, state);
    }
}
