package com.ebay.app.home.events;

/** Asks the home feed to load again. */
public class FeedRefreshEvent {
}
