package com.ebay.app.home.events;

/** Posted when the home feed header has been laid out. */
public class HomeFeedHeaderLoadedEvent {
}
