package com.ebay.app.search.parameters;

import com.ebay.app.search.models.SearchParameters;

/** Told when another part of the screen changes the search parameters. */
public interface SearchParametersListener {
    void onSearchParametersChanged(SearchParameters searchParameters);
}
