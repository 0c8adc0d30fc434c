/*
 * Caches search metadata per category id in memory and tells every registered listener when a
 * category's fetch succeeds. The loading set makes a second fetch for a category already in flight
 * return at once. That set and the cache are guarded by the repository's lock, and listeners are
 * called outside it. A failed fetch only clears the in-flight mark, so a later call can try again;
 * listeners hear nothing.
 */
package com.ebay.app.search.repositories;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.search.models.SearchMetaData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The search metadata (searchable attributes) of each category, read once from CAPI
 * `GET ads/search-metadata/{categoryId}` and kept; listeners hear of each load.
 */
public class SearchMetaDataRepository {
    private static SearchMetaDataRepository instance;

    public interface MetaDataListener {
        void onMetaDataLoaded(String categoryId, SearchMetaData metaData);
    }

    private final Map<String, SearchMetaData> cache = new HashMap<>();
    /**
     * Category ids with a request in flight.
     */
    private final Set<String> loading = new HashSet<>();
    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified.
     */
    private final List<MetaDataListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized SearchMetaDataRepository getInstance() {
        if (instance == null) {
            instance = new SearchMetaDataRepository();
        }
        return instance;
    }

    public synchronized SearchMetaData getCachedMetaData(String categoryId) {
        return cache.get(categoryId);
    }

    /**
     * A cached category is fetched again; only a fetch already in flight is skipped. A null id
     * does nothing.
     */
    public void fetchMetaData(final String categoryId) {
        synchronized (this) {
            // Set.add returns false for an id already present, which makes the check and the mark
            // one step under the lock.
            if (categoryId == null || !loading.add(categoryId)) {
                return;
            }
        }
        ApiService.getInstance().getCapiService().getCategoryMetadataForSearch(categoryId)
                .enqueue(new ApiCallback<SearchMetaData>() {
                    @Override
                    public void onSuccess(SearchMetaData result) {
                        synchronized (SearchMetaDataRepository.this) {
                            loading.remove(categoryId);
                            // A later result for the same category replaces the cached one.
                            cache.put(categoryId, result);
                        }
                        // Notified outside the lock so a listener can call back into the
                        // repository without holding it.
                        for (MetaDataListener listener : listeners) {
                            listener.onMetaDataLoaded(categoryId, result);
                        }
                    }

                    @Override
                    public void onFail(ApiError error) {
                        synchronized (SearchMetaDataRepository.this) {
                            loading.remove(categoryId);
                        }
                    }
                });
    }

    public void addListener(MetaDataListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MetaDataListener listener) {
        listeners.remove(listener);
    }
}
