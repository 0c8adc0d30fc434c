/*
 * A process-wide singleton that asks the suggestions endpoint for up to SUGGESTION_COUNT keyword
 * suggestions for a term in a category. It maps each answer once and passes it, with the term that
 * was asked, to every listener registered at that moment. Fetches are asynchronous and several can
 * be in flight, so the term lets a listener tell which request an answer belongs to. Failed
 * requests reach no one.
 */
package com.ebay.app.search.repositories;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.search.models.RawCapiSearchSuggestions;
import com.ebay.app.search.models.SearchSuggestions;
import com.ebay.app.search.models.mapping.CapiSearchSuggestionsMapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keyword suggestions from CAPI `GET suggestions/ads` for a term in a category, handed to every
 * listener with the term they answer.
 */
public class SuggestionsManager implements SuggestionsRepository {
    /**
     * Sent as the count argument of each suggestions request.
     */
    static final int SUGGESTION_COUNT = 10;
    private static SuggestionsManager instance;

    /**
     * Copy-on-write, so adding or removing a listener while onSuccess is delivering does not
     * throw; each delivery loop sees the list as it was when that loop began.
     */
    private final List<SuggestionsListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Synchronized so that two threads calling this at once still share one instance.
     */
    public static synchronized SuggestionsManager getInstance() {
        if (instance == null) {
            instance = new SuggestionsManager();
        }
        return instance;
    }

    public void addListener(SuggestionsListener listener) {
        // The contains check keeps a listener that is added twice from being called twice for each
        // result.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SuggestionsListener listener) {
        listeners.remove(listener);
    }

    public void fetchSuggestions(String categoryId, final String searchTerm) {
        // A null or blank term sends no request and notifies no one.
        if (searchTerm == null || searchTerm.trim().isEmpty()) {
            return;
        }
        ApiService.getInstance().getCapiService().getSearchSuggestions(SUGGESTION_COUNT, true, categoryId, searchTerm)
                .enqueue(new ApiCallback<RawCapiSearchSuggestions>() {
                    @Override
                    public void onSuccess(RawCapiSearchSuggestions result) {
                        // Mapping happens once per answer, so every listener receives the same
                        // SearchSuggestions object.
                        SearchSuggestions suggestions = new CapiSearchSuggestionsMapper().mapFromRaw(result);
                        for (SuggestionsListener listener : listeners) {
                            listener.onSuggestionsLoaded(searchTerm, suggestions);
                        }
                    }

                    // A failed request is dropped: listeners get no call and keep whatever they
                    // last showed.
                    @Override
                    public void onFail(ApiError error) {
                    }
                });
    }
}
