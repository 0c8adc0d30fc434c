package com.ebay.app.p2pPayments.events;

import com.ebay.app.p2pPayments.networking.api.apiModels.P2pApiError;

/**
 * The PayPal link page could not be had.
 */
public class P2pLinkFailedEvent {
    private final P2pApiError error;

    public P2pLinkFailedEvent(P2pApiError error) {
        this.error = error;
    }

    public P2pApiError getError() {
        return error;
    }
}
