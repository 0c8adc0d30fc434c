package com.ebay.app.common.adDetails.events;

/**
 * The poster's website to offer on the ad details page (sticky).
 */
public class ExternalWebsiteUpdateEvent {
    private final String externalWebsite;

    public ExternalWebsiteUpdateEvent(String externalWebsite) {
        this.externalWebsite = externalWebsite;
    }

    public String getExternalWebsite() {
        return externalWebsite;
    }
}
