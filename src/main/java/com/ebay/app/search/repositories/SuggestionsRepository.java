package com.ebay.app.search.repositories;

import com.ebay.app.search.models.SearchSuggestions;

/** The keyword suggestions' contract: listeners hear the suggestions found for each typed term. */
public interface SuggestionsRepository {

    interface SuggestionsListener {
        void onSuggestionsLoaded(String searchTerm, SearchSuggestions suggestions);
    }
}
