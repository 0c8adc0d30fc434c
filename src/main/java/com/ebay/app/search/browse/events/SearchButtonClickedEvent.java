package com.ebay.app.search.browse.events;

/** The search button of a landing screen was pressed. */
public class SearchButtonClickedEvent {
}
