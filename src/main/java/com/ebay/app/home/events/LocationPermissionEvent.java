package com.ebay.app.home.events;

/** Asks the home screen to request the location permission. */
public class LocationPermissionEvent {
}
