package com.ebay.app.search.browse.events;

import com.ebay.app.search.models.SearchParameters;

/** A browse widget asks for the results of these parameters. */
public class SearchRequestEvent {
    private final SearchParameters searchParameters;

    public SearchRequestEvent(SearchParameters searchParameters) {
        this.searchParameters = searchParameters;
    }

    public SearchParameters getSearchParameters() {
        return searchParameters;
    }
}
