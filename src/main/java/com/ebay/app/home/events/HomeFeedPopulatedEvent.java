package com.ebay.app.home.events;

/** Posted when the home feed has rows to show. */
public class HomeFeedPopulatedEvent {
}
