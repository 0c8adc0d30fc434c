package com.ebay.app.search.models;

import java.util.Map;

/**
 * The query of the "extended-search" link a search result may carry: the parameters that repeat
 * the search over a wider area.
 */
public class ExtendedSearchQuerySpec {

    private final Map<String, String> mQueryParameters;

    public ExtendedSearchQuerySpec(Map<String, String> queryParameters) {
        mQueryParameters = queryParameters;
    }

    public Map<String, String> getQueryParameters() {
        return mQueryParameters;
    }
}
