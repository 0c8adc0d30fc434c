package com.ebay.app.common.config;

import com.ebay.app.common.tutorial.TutorialData;

/** PayPal in chat: offered for every kind of ad. */
public class P2pConfig {
    public boolean isPayPalEnabled() {
        return true;
    }

    public boolean isJobsExcluded() {
        return false;
    }

    public boolean isPetsExcluded() {
        return false;
    }

    public TutorialData getMarketingTutorial() {
        return new TutorialData();
    }
}
