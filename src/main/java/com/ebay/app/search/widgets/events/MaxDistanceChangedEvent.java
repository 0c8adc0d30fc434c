package com.ebay.app.search.widgets.events;

/** The user chose a largest search distance (km) on the slider. */
public class MaxDistanceChangedEvent {
    private final double distance;

    public MaxDistanceChangedEvent(double distance) {
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }
}
