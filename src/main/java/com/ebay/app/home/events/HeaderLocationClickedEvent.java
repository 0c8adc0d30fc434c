package com.ebay.app.home.events;

/** Posted when the location in the home feed header is tapped. */
public class HeaderLocationClickedEvent {
}
