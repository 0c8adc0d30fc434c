package com.ebay.app.search.savedSearch.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's saved searches; totalCount is the server's total, which can exceed the
 * entries held.
 */
public class SavedSearchList {
    public int totalCount;
    public List<SavedSearch> savedSearches = new ArrayList<>();
    private boolean mHasUpdates;

    /** True once new results for a saved search were announced and not yet seen. */
    public boolean hasUpdates() {
        return mHasUpdates;
    }

    public void setHasUpdates(boolean hasUpdates) {
        mHasUpdates = hasUpdates;
    }
}
