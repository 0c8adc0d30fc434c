/*
 * Ad-details activity whose ads come from a search repository built from the "search-parameters"
 * argument, which is read before super.onCreate so it is set if the base class asks for the
 * repository during creation.
 */
package com.ebay.app.search.activities;

import android.os.Bundle;

import com.ebay.app.common.adDetails.activities.AdDetailsActivity;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.repositories.SearchRepository;
import com.ebay.app.search.repositories.SearchRepositoryFactory;

public class SearchAdDetailsActivity extends AdDetailsActivity {
    protected SearchParameters searchParameters;

    @Override
    public AdRepository getRepository() {
        // A new repository is built on every call.
        return createSearchRepository();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        searchParameters = args.getParcelable("search-parameters");

        super.onCreate(savedInstanceState);
    }

    public SearchRepository createSearchRepository() {
        return new SearchRepositoryFactory().createRepository(searchParameters);
    }
}
