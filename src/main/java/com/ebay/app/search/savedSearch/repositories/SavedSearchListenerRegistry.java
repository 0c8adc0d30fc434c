/*
 * Holds the one shared saved-search list and three listener lists. The repository calls
 * listLoaded, loadFailed, created and deleted. Each updates the held list where that applies, then
 * calls every listener of that kind in registration order. Listeners register and unregister
 * through static methods on the single instance. Because created and deleted edit the held list in
 * place, the object handed out by listLoaded keeps changing afterwards.
 */
package com.ebay.app.search.savedSearch.repositories;

import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchList;
import com.ebay.app.search.savedSearch.repositories.SavedSearchListeners.SavedSearchCreatedListener;
import com.ebay.app.search.savedSearch.repositories.SavedSearchListeners.SavedSearchDeletedListener;
import com.ebay.app.search.savedSearch.repositories.SavedSearchListeners.SavedSearchListListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the user's saved-search list as last loaded and tells the registered listeners when it
 * loads and when a search is saved or deleted.
 */
public class SavedSearchListenerRegistry {
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final SavedSearchListenerRegistry INSTANCE = new SavedSearchListenerRegistry();

    /**
     * Copy-on-write, so a listener can unregister during a callback. add does not check for
     * duplicates, so a listener registered twice is called twice.
     */
    private final List<SavedSearchListListener> listListeners = new CopyOnWriteArrayList<>();
    private final List<SavedSearchCreatedListener> createdListeners = new CopyOnWriteArrayList<>();
    private final List<SavedSearchDeletedListener> deletedListeners = new CopyOnWriteArrayList<>();
    /**
     * Null until the first successful load, and null again after clear.
     */
    private SavedSearchList savedSearchList;

    public static SavedSearchListenerRegistry getInstance() {
        return INSTANCE;
    }

    /** The list as last loaded, with the searches saved and deleted since; null before a load. */
    public SavedSearchList getSavedSearchList() {
        return savedSearchList;
    }

    public static void register(SavedSearchListListener listener) {
        INSTANCE.listListeners.add(listener);
    }

    public static void register(SavedSearchCreatedListener listener) {
        INSTANCE.createdListeners.add(listener);
    }

    public static void register(SavedSearchDeletedListener listener) {
        INSTANCE.deletedListeners.add(listener);
    }

    public static void unregister(SavedSearchListListener listener) {
        INSTANCE.listListeners.remove(listener);
    }

    public static void unregister(SavedSearchCreatedListener listener) {
        INSTANCE.createdListeners.remove(listener);
    }

    public static void unregister(SavedSearchDeletedListener listener) {
        INSTANCE.deletedListeners.remove(listener);
    }

    void listLoaded(SavedSearchList list) {
        // Replaces the held list. For later pages the repository merges into the held list before
        // calling this, so the same object comes back.
        savedSearchList = list;
        for (SavedSearchListListener listener : listListeners) {
            listener.onSavedSearchListLoaded(list);
        }
    }

    void loadFailed(ApiError error) {
        for (SavedSearchListListener listener : listListeners) {
            listener.onSavedSearchError(error);
        }
    }

    void created(SavedSearch search) {
        // New searches always go to the top, and listeners receive this same position.
        int position = 0;
        if (savedSearchList != null) {
            // The total rises with the new entry, so hasMore's held-versus-total comparison is
            // unchanged: 25 of 40 becomes 26 of 41.
            savedSearchList.savedSearches.add(position, search);
            savedSearchList.totalCount++;
        }
        for (SavedSearchCreatedListener listener : createdListeners) {
            listener.onSavedSearchCreated(search, position);
        }
    }

    void deleted(SavedSearch search) {
        // SavedSearch does not override equals, so only the same instance is removed, and the
        // total drops only when one was. Listeners hear of the deletion even when the held list
        // did not contain the search.
        if (savedSearchList != null && savedSearchList.savedSearches.remove(search)) {
            savedSearchList.totalCount--;
        }
        for (SavedSearchDeletedListener listener : deletedListeners) {
            listener.onSavedSearchDeleted(search);
        }
    }

    /** Signed out: the list is no longer the user's. */
    void clear() {
        // Listeners stay registered; loadMoreSavedSearches does nothing until a new load succeeds.
        savedSearchList = null;
    }
}
