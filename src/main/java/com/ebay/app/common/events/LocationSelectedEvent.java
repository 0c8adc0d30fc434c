package com.ebay.app.common.events;

import java.util.List;

/**
 * Posted when the user picks locations; a latitude is present when the pick came from the
 * device position.
 */
public class LocationSelectedEvent {
    private final List<String> locationIds;
    private final String latitude;

    public LocationSelectedEvent(List<String> locationIds, String latitude) {
        this.locationIds = locationIds;
        this.latitude = latitude;
    }

    public List<String> getLocationIds() {
        return locationIds;
    }

    public String getLatitude() {
        return latitude;
    }
}
