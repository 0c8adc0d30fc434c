package com.ebay.app.search.savedSearch.repositories;

import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchList;

/**
 * Callbacks of the saved-search registry: the list loaded, a search saved, a search deleted.
 */
public interface SavedSearchListeners {

    interface SavedSearchListListener {
        void onSavedSearchListLoaded(SavedSearchList list);

        void onSavedSearchError(ApiError error);
    }

    interface SavedSearchCreatedListener {
        void onSavedSearchCreated(SavedSearch search, int position);
    }

    interface SavedSearchDeletedListener {
        void onSavedSearchDeleted(SavedSearch search);
    }
}
