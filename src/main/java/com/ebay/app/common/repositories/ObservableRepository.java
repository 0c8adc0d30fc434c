package com.ebay.app.common.repositories;

import com.ebay.app.common.networking.api.apiModels.ApiError;

/**
 * Callbacks of a repository that loads items by id: loading, loaded, failed. {@link Listener} is
 * told when a cached item changes.
 */
public interface ObservableRepository<T> {

    void onLoading(String id);

    void onSuccess(String id, T item);

    void onError(String id, ApiError error);

    /** Told when a cached item was loaded or changed; override what you need. */
    interface Listener<T> {
        default void onItemChanged(String id, T item) {
        }

        default void onItemUpdated(String id, T item) {
        }
    }
}
