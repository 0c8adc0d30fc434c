package com.ebay.app.p2pPayments.events;

import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.p2pPayments.models.P2pPaymentInterface;

/**
 * The payment shown on an invoice and the ad it pays for (posted sticky).
 */
public class InvoiceLineItemEvent {
    private final P2pPaymentInterface payment;
    private final AdSimpleViewModel ad;

    public InvoiceLineItemEvent(P2pPaymentInterface payment, AdSimpleViewModel ad) {
        this.payment = payment;
        this.ad = ad;
    }

    /**
     * The payment (amount and currency); null while it is not loaded.
     */
    public P2pPaymentInterface getPaymentAmount() {
        return payment;
    }

    public AdSimpleViewModel getAd() {
        return ad;
    }
}
