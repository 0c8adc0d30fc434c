package com.ebay.app.common.adDetails.events;

/**
 * A link of the ad details page asks to be opened (the page opens it in the app's web view).
 */
public class ExternalWebsiteClickEvent {
    private final String url;

    public ExternalWebsiteClickEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
