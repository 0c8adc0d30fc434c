package com.ebay.app.search.events;

/** The search metadata of the current category is known. */
public class SearchMetaDataLoadedEvent {
}
