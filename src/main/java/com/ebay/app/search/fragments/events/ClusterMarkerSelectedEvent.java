package com.ebay.app.search.fragments.events;

import com.ebay.app.search.map.models.MapMarker;

/** A map marker standing for several ads was tapped. */
public class ClusterMarkerSelectedEvent {
    private final MapMarker mapMarker;

    public ClusterMarkerSelectedEvent(MapMarker mapMarker) {
        this.mapMarker = mapMarker;
    }

    public MapMarker getMapMarker() {
        return mapMarker;
    }
}
