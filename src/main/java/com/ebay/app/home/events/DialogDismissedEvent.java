package com.ebay.app.home.events;

/** Posted when the location permission dialog goes away. */
public class DialogDismissedEvent {
}
