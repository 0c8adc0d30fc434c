package com.ebay.app.search.fragments.events;

/** A map marker of a single ad was tapped. */
public class AdMarkerSelectedEvent {
    private final String adId;

    public AdMarkerSelectedEvent(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }
}
