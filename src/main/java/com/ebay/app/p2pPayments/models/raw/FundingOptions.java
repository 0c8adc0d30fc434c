package com.ebay.app.p2pPayments.models.raw;

import java.util.List;

/** P2P: how the buyer can pay a request, and a step-up page when PayPal asks for one. */
public class FundingOptions {
    public List<FundingOption> fundingOptions;
    public String stepUpUri;

    /** One way to pay: its id and the sources it draws on. */
    public static class FundingOption {
        public String id;
        public List<RawFundingSource> fundingSources;
    }
}
