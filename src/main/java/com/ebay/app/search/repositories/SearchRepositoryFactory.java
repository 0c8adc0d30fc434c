package com.ebay.app.search.repositories;

import com.ebay.app.search.models.SearchParameters;

/**
 * Repositories for a search: the results screen's shared one when the parameters are the ones it
 * holds, a new one otherwise.
 */
public class SearchRepositoryFactory {

    public SearchRepository createRepository(SearchParameters searchParameters) {
        SearchRepository shared = SearchRepository.getInstance();
        if (searchParameters != null && searchParameters.equals(shared.getSearchParameters())) {
            return shared;
        }
        return new SearchRepository(searchParameters);
    }

    public SearchRepository create(SearchParameters searchParameters) {
        return createRepository(searchParameters);
    }
}
