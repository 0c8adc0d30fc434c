package com.ebay.app.search.savedSearch.events;

/**
 * The saved-search state of the current results must be cleared (posted sticky).
 */
public class SavedSearchClearEvent {
}
