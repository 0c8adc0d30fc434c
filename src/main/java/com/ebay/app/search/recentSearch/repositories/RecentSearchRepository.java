/*
 * Stores recent searches in private preferences as a JSON array of search URLs, newest first,
 * capped at MAX_RECENT_SEARCHES. Saving reads the array, moves or inserts the URL at the front,
 * trims the tail and writes it back. Reading turns each URL back into SearchParameters with origin
 * SRP.
 */
package com.ebay.app.search.recentSearch.repositories;

import android.content.Context;
import android.content.SharedPreferences;

import com.ebay.app.common.utils.AppContext;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's recent searches, newest first, kept in the preferences as their search URLs; a search
 * made again moves to the top.
 */
public class RecentSearchRepository {
    private static final String PREFS = "recentSearches";
    private static final String KEY = "searchUrls";
    static final int MAX_RECENT_SEARCHES = 10;
    private static RecentSearchRepository instance;

    public static synchronized RecentSearchRepository getInstance() {
        if (instance == null) {
            instance = new RecentSearchRepository();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Null is ignored. Saving a search that is already stored moves it to the top rather than
     * adding a duplicate.
     */
    public void save(SearchParameters searchParameters) {
        if (searchParameters == null) {
            return;
        }
        String url = searchParameters.getSaveSearchUrl();
        List<String> urls = getUrls();
        urls.remove(url);
        urls.add(0, url);
        // With 10 stored and a new URL, the list holds 11 and the oldest is dropped.
        while (urls.size() > MAX_RECENT_SEARCHES) {
            urls.remove(urls.size() - 1);
        }
        // apply writes in the background; later reads in this process already see the new value.
        prefs().edit().putString(KEY, new JSONArray(urls).toString()).apply();
    }

    public List<SearchParameters> getRecentSearches() {
        List<SearchParameters> searches = new ArrayList<>();
        for (String url : getUrls()) {
            // Every stored search comes back marked SRP, whatever its origin was when saved.
            searches.add(SearchParametersFactory.getInstance().createSearchParameters(url, SearchOrigin.SRP));
        }
        return searches;
    }

    public void clear() {
        prefs().edit().remove(KEY).apply();
    }

    private List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        try {
            // A missing key reads as an empty array.
            JSONArray array = new JSONArray(prefs().getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                urls.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Unreadable JSON is removed so later reads start clean; whatever was read before the
            // error is returned.
            prefs().edit().remove(KEY).apply();
        }
        return urls;
    }
}
