package com.ebay.app.search.models;

import com.ebay.app.common.models.Suggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * A model for handling search suggestions.
 */
public class SearchSuggestions {

    public ArrayList<Suggestion> suggestions = new ArrayList<>();

    /**
     * Create an empty list of suggestions
     */
    public SearchSuggestions() {
    }

    /**
     * Create a list of search suggestions
     */
    public SearchSuggestions(List<Suggestion> suggestions) {
        // A null list yields an empty instance; the caller's list is copied, not kept.
        this.suggestions = new ArrayList<>();
        if (suggestions != null) {
            this.suggestions.addAll(suggestions);
        }
    }

    /**
     * Add a search suggestion
     *
     * @param suggestion The suggestion to be added
     */
    public void add(Suggestion suggestion) {
        this.suggestions.add(suggestion);
    }

    /**
     * Add a search suggestion in a specific position, or at the end if the position is out of range
     *
     * @param i          The index where to add the new suggestion
     * @param suggestion The suggestion to be added
     */
    public void add(int i, Suggestion suggestion) {
        // Out-of-range indexes append instead of throwing. A negative i lands at the end, not the
        // front, and i equal to size appends exactly as ArrayList.add(i, ...) would.
        if (i < 0 || i >= suggestions.size()) {
            this.suggestions.add(suggestion);
            return;
        }

        this.suggestions.add(i, suggestion);
    }

    public int size() {
        return this.suggestions.size();
    }

    public ArrayList<String> getKeywords() {
        ArrayList<String> keywords = new ArrayList<>();

        for (Suggestion suggestion : suggestions) {
            // Order follows the suggestion list, and null names are included as null entries.
            keywords.add(suggestion.getName());
        }

        return keywords;
    }

    /**
     * Returns the live list, so changes made through it alter this object and its hashCode.
     */
    public ArrayList<Suggestion> getSuggestions() {
        return suggestions;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SearchSuggestions)) return false;
        SearchSuggestions searchSuggestions = (SearchSuggestions) obj;
        // Equality is order-sensitive: the same suggestions in a different order are not equal.
        return SearchSuggestions.this.suggestions.equals(searchSuggestions.suggestions);
    }

    @Override
    public int hashCode() {
        return this.suggestions.hashCode();
    }
}
