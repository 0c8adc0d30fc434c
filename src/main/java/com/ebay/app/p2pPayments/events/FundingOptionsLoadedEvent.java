/*
 * Carries the list of funding options exactly as given, without copying it, so it is the same list
 * the poster built.
 */
package com.ebay.app.p2pPayments.events;

import com.ebay.app.p2pPayments.models.P2pFundingOption;

import java.util.List;

/**
 * The ways the buyer can pay a request.
 */
public class FundingOptionsLoadedEvent {
    private final List<P2pFundingOption> options;

    public FundingOptionsLoadedEvent(List<P2pFundingOption> options) {
        this.options = options;
    }

    public List<P2pFundingOption> getOptions() {
        return options;
    }
}
