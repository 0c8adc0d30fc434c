package com.ebay.app.common.adDetails.events;

/**
 * The share button of the ad details page was tapped: the page offers the ad to the share sheet.
 */
public class ShareRequestEvent {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
