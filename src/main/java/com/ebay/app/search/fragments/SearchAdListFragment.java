/*
 * Lists the search results for the argument's parameters through the shared SearchRepository, and
 * opens a tapped ad in the search details screen with the same parameters.
 */
package com.ebay.app.search.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.ebay.app.common.adapters.BaseAdListRecyclerViewAdapter;
import com.ebay.app.common.fragments.BaseAdListFragment;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.search.activities.SearchAdDetailsActivity;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.repositories.SearchRepository;

/**
 * The ads found for the "search-parameters" argument, from the results screen's shared
 * SearchRepository; a tap opens the ad among the results.
 */
public class SearchAdListFragment extends BaseAdListFragment<BaseAdListRecyclerViewAdapter> {

    protected SearchParameters getSearchParameters() {
        Bundle args = getArguments();
        SearchParameters parameters = args != null ? args.<SearchParameters>getParcelable("search-parameters") : null;
        // Missing arguments or parameters fall back to empty search parameters, so callers never
        // get null.
        return parameters != null ? parameters : SearchParametersFactory.getInstance().getEmptySearchParameters();
    }

    @Override
    protected AdRepository getRepository() {
        SearchRepository repository = SearchRepository.getInstance();
        // The repository is one shared instance, so whichever fragment sets parameters last
        // decides the query it serves.
        repository.setSearchParameters(getSearchParameters());
        return repository;
    }

    @Override
    protected Class<? extends Activity> getAdDetailsActivity() {
        return SearchAdDetailsActivity.class;
    }

    @Override
    protected Bundle getAdDetailsArgs() {
        Bundle args = super.getAdDetailsArgs();
        // Passes the parameters on so the details screen works on the same search.
        args.putParcelable("search-parameters", getSearchParameters());
        return args;
    }

    @Override
    public String gaPageName() {
        return "ResultsSearch";
    }
}
