package com.ebay.app.search.parameters;

import com.ebay.app.search.models.SearchParameters;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The search parameters shared by the parts of a results screen (results, chips, map): a part that
 * changes them tells every other registered part.
 */
public class SearchParametersManager {
    private static SearchParametersManager instance;

    private final List<SearchParametersListener> listeners = new CopyOnWriteArrayList<>();
    private SearchParameters searchParameters;

    public static synchronized SearchParametersManager getInstance() {
        if (instance == null) {
            instance = new SearchParametersManager();
        }
        return instance;
    }

    public SearchParameters getSearchParameters() {
        return searchParameters;
    }

    /**
     * Stores the parameters and tells every listener but the one that changed them; the same
     * parameters again tell nobody (a listener that hands them on does not start a loop).
     */
    public void updateSearchParameters(SearchParametersListener source, SearchParameters parameters) {
        if (parameters != null && parameters.equals(searchParameters)) {
            return;
        }
        searchParameters = parameters;
        for (SearchParametersListener listener : listeners) {
            if (listener != source) {
                listener.onSearchParametersChanged(parameters);
            }
        }
    }

    public void addListener(SearchParametersListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SearchParametersListener listener) {
        listeners.remove(listener);
    }
}
