package com.ebay.app.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ebay.app.common.models.HierarchicalItem;
import com.ebay.core.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A tree (categories, locations) loaded from the API, kept on the device together with the ETag
 * the server sent, so the next load asks "If-None-Match" and keeps the stored tree when nothing
 * changed. Items are found by id.
 */
public class CachedTree<T extends HierarchicalItem<T>> {
    private static final String TAG = Logger.makeTag(CachedTree.class);
    private static final String KEY_ETAG = "etag";
    private static final String KEY_TREE = "tree";

    private final String name;
    private final Class<T> type;
    private final Map<String, T> byId = new HashMap<>();
    private T root;

    public CachedTree(String name, Class<T> type) {
        this.name = name;
        this.type = type;
        setRoot(readStored());
    }

    /** The preferences of the running application the tree is stored in. */
    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The ETag of the stored tree, or null when no tree is stored. */
    public String getETag() {
        return prefs().contains(KEY_TREE) ? prefs().getString(KEY_ETAG, null) : null;
    }

    /**
     * Runs the request (made with {@link #getETag()}) and stores the mapped answer; "not modified"
     * and failures keep the stored tree. Blocking: call it off the main thread. Returns whether a
     * tree is available afterwards.
     */
    public synchronized <R> boolean load(Call<R> request, Function<R, T> mapper) {
        try {
            Response<R> response = request.execute();
            if (response.isSuccessful() && response.body() != null) {
                T loaded = mapper.apply(response.body());
                prefs().edit().putString(KEY_ETAG, response.headers().get("ETag"))
                        .putString(KEY_TREE, new Gson().toJson(loaded, type)).apply();
                setRoot(loaded);
            }
        } catch (IOException | RuntimeException e) {
            Logger.warn(TAG, "Tree not loaded", e);
        }
        return root != null;
    }

    public synchronized T getRoot() {
        return root;
    }

    /** The item with this id, or null when it is not in the tree. */
    public synchronized T get(String id) {
        return id == null ? null : byId.get(id);
    }

    public synchronized Map<String, T> getIdMap() {
        return new HashMap<>(byId);
    }

    private T readStored() {
        String json = prefs().getString(KEY_TREE, null);
        try {
            return json == null ? null : new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            prefs().edit().remove(KEY_TREE).remove(KEY_ETAG).apply();
            return null;
        }
    }

    private void setRoot(T newRoot) {
        root = newRoot;
        byId.clear();
        if (newRoot != null) {
            index(newRoot);
        }
    }

    private void index(T item) {
        byId.put(item.getId(), item);
        for (T child : item.getChildren()) {
            index(child);
        }
    }
}
