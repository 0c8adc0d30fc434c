/*
 * Loads, creates and deletes the signed-in user's saved searches through the CAPI service, and
 * reports every outcome to SavedSearchListenerRegistry, which also holds the list. Page 0 replaces
 * the held list; later pages are merged into it, skipping ids already held, and the merged list is
 * announced. The next page number comes from how many searches are held. A failed create or delete
 * is reported through loadFailed, the same callback as a failed load.
 */
package com.ebay.app.search.savedSearch.repositories;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.networking.CapiService;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.search.models.RawCapiSavedSearch;
import com.ebay.app.search.models.RawCapiSavedSearchList;
import com.ebay.app.search.models.mapping.CapiSavedSearchListMapper;
import com.ebay.app.search.models.mapping.CapiSavedSearchMapper;
import com.ebay.app.search.models.mapping.SavedSearchToRawSavedSearchMapper;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchList;
import com.ebay.app.userAccount.UserAccountManager;

/**
 * The signed-in user's saved searches over CAPI alerts (`GET users/{u}/alerts` page by page,
 * `POST alerts`, `DELETE alerts/{id}`); results go to the SavedSearchListenerRegistry.
 */
public class SavedSearchRepository {
    /**
     * Sent with each page request, and used to turn the held count into the next page index.
     */
    static final int PAGE_SIZE = 25;
    private static SavedSearchRepository instance;

    private final SavedSearchListenerRegistry registry = SavedSearchListenerRegistry.getInstance();
    /**
     * Set while a page request is out. It blocks only further later-page requests, not a reload of
     * page 0.
     */
    private boolean loading;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized SavedSearchRepository getInstance() {
        if (instance == null) {
            instance = new SavedSearchRepository();
        }
        return instance;
    }

    private static CapiService capi() {
        return ApiService.getInstance().getCapiService();
    }

    /** Loads the first page again. */
    public void loadSavedSearches() {
        // Page 0 is requested even if another request is still in flight.
        loadPage(0);
    }

    /** Loads the page after those held, while the server has more. */
    public void loadMoreSavedSearches() {
        SavedSearchList list = registry.getSavedSearchList();
        if (list != null && hasMore(list)) {
            // The next page is the held count divided by PAGE_SIZE: 25 held gives page 1, and 50
            // gives page 2. After a create, 26 held still gives page 1, and the id check below
            // drops the repeats. After a delete, 24 held gives page 0, which replaces the held
            // list.
            loadPage(list.savedSearches.size() / PAGE_SIZE);
        }
    }

    public static boolean hasMore(SavedSearchList list) {
        // True while fewer searches are held than the server's total; a total of 0 always gives
        // false.
        return list.savedSearches.size() < list.totalCount;
    }

    private void loadPage(final int page) {
        UserAccountManager account = UserAccountManager.getInstance();
        // While signed out, the held list is dropped, list listeners get an error with a null
        // ApiError, and no request is sent.
        if (!account.isLoggedIn()) {
            registry.clear();
            registry.loadFailed(null);
            return;
        }
        // Only later pages are deduplicated; a page 0 request goes out even while another request
        // is pending.
        if (loading && page > 0) {
            return;
        }
        loading = true;
        capi().getAllSavedSearches(account.getUserId(), page, PAGE_SIZE).enqueue(new ApiCallback<RawCapiSavedSearchList>() {
            @Override
            public void onSuccess(RawCapiSavedSearchList result) {
                // Cleared first, so a listener that asks for more from inside listLoaded is not
                // blocked.
                loading = false;
                SavedSearchList loaded = new CapiSavedSearchListMapper().mapFromRaw(result);
                SavedSearchList held = registry.getSavedSearchList();
                // Page 0, or any page arriving when nothing is held, replaces the held list
                // outright.
                if (page > 0 && held != null) {
                    // A delete or a create since the last page shifts the server's pages, so a
                    // search already held may come again.
                    for (SavedSearch search : loaded.savedSearches) {
                        if (!containsId(held, search.getId())) {
                            held.savedSearches.add(search);
                        }
                    }
                    // The newest total wins, so hasMore reflects the server's current count.
                    held.totalCount = loaded.totalCount;
                    // The held object itself is announced, so listeners get the full merged list
                    // rather than just this page.
                    loaded = held;
                }
                registry.listLoaded(loaded);
            }

            @Override
            public void onFail(ApiError error) {
                loading = false;
                registry.loadFailed(error);
            }
        });
    }

    private static boolean containsId(SavedSearchList list, String id) {
        for (SavedSearch held : list.savedSearches) {
            // Held searches with a null id never match, so a loaded search with a null id is
            // always appended.
            if (held.getId() != null && held.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Saves the search on the server; the saved copy (with its id) is announced at the top. */
    public void createSavedSearch(SavedSearch search) {
        // The body is built from the argument, but the server's answer, not the argument, is what
        // gets announced.
        RawCapiSavedSearch body = new SavedSearchToRawSavedSearchMapper().getRawCapiSavedSearch(search);
        capi().createSavedSearch(body).enqueue(new ApiCallback<RawCapiSavedSearch>() {
            @Override
            public void onSuccess(RawCapiSavedSearch result) {
                registry.created(new CapiSavedSearchMapper().mapFromRaw(result));
            }

            @Override
            public void onFail(ApiError error) {
                // A failed create is reported as a list error, so list listeners such as the
                // saved-search screen refresh their empty view.
                registry.loadFailed(error);
            }
        });
    }

    public void deleteSavedSearch(final SavedSearch search) {
        // The same instance is announced on success, so the registry and the adapter can remove it
        // by identity.
        capi().deleteSavedSearch(search.getId()).enqueue(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                registry.deleted(search);
            }

            @Override
            public void onFail(ApiError error) {
                registry.loadFailed(error);
            }
        });
    }
}
