/*
 * Carries the one P2pFundingOption the buyer chose, holding the reference it was given in a final
 * field.
 */
package com.ebay.app.p2pPayments.events;

import com.ebay.app.p2pPayments.models.P2pFundingOption;

/**
 * The way the buyer pays (posted sticky).
 */
public class FundingOptionSelectedEvent {
    private final P2pFundingOption option;

    public FundingOptionSelectedEvent(P2pFundingOption option) {
        this.option = option;
    }

    public P2pFundingOption getOption() {
        return option;
    }
}
