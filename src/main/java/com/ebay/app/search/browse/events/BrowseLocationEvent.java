package com.ebay.app.search.browse.events;

/** The browse screen's location changed to this id. */
public class BrowseLocationEvent {
    private final String locationId;

    public BrowseLocationEvent(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationId() {
        return locationId;
    }
}
