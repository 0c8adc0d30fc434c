package com.ebay.app.search.savedSearch.events;

/**
 * The results screen hands its search on (to the map): the saved-search state goes with it.
 */
public class SavedSearchEvent {
}
