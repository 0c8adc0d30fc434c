package com.ebay.app.p2pPayments.events;

import com.ebay.app.p2pPayments.models.P2pError;

/**
 * The funding options could not be loaded: no network, or the error to show.
 */
public class FundingErrorEvent {
    private final P2pError error;
    private final boolean noNetwork;

    public FundingErrorEvent(P2pError error, boolean noNetwork) {
        this.error = error;
        this.noNetwork = noNetwork;
    }

    public P2pError getError() {
        return error;
    }

    public boolean hasNoNetwork() {
        return noNetwork;
    }
}
