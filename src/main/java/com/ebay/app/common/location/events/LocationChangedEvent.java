/*
 * Carries the chosen locations that LocationManager posts as a sticky event, handed unchanged to
 * subscribers.
 */
package com.ebay.app.common.location.events;

import com.ebay.app.common.location.models.Location;

import java.util.List;

/**
 * The selected locations changed.
 */
public class LocationChangedEvent {
    private final List<Location> locations;

    public LocationChangedEvent(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
