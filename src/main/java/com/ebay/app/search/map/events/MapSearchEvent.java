package com.ebay.app.search.map.events;

import com.ebay.app.search.map.models.MapSelectedAdContext;
import com.ebay.app.search.models.SearchParameters;

/** Posted sticky when the map closes: the results screen takes over its parameters and selection. */
public class MapSearchEvent {
    private final SearchParameters searchParameters;
    private final MapSelectedAdContext selectedAdContext;

    public MapSearchEvent(SearchParameters searchParameters, MapSelectedAdContext selectedAdContext) {
        this.searchParameters = searchParameters;
        this.selectedAdContext = selectedAdContext;
    }

    public SearchParameters getSearchParameters() {
        return searchParameters;
    }

    public MapSelectedAdContext getSelectedAdContext() {
        return selectedAdContext;
    }
}
