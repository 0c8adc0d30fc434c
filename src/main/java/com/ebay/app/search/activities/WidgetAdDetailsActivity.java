package com.ebay.app.search.activities;

import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.search.repositories.SearchRepository;
import com.ebay.app.search.repositories.SearchRepositoryFactory;

/**
 * Ad details activity used to display an ad selected from a Home Widget. It extends `SearchAdDetailsActivity` and
 * only overrides the repository creation, building a new `SearchRepository` for the widget ads.
 */
public class WidgetAdDetailsActivity extends SearchAdDetailsActivity {
    @Override
    public AdRepository getRepository() {
        // Each call builds a new repository from the current search parameters rather than
        // returning a shared one.
        return createSearchRepository();
    }

    @Override
    public SearchRepository createSearchRepository() {
        return new SearchRepositoryFactory().create(searchParameters);
    }
}
