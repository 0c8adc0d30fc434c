/*
 * Builds a SavedSearchList from a raw saved-search list response. The total count comes from the
 * paging block, and each raw entry becomes a SavedSearch through one CapiSavedSearchMapper
 * instance.
 */
package com.ebay.app.search.models.mapping;

import com.ebay.app.common.data.RawMapper;
import com.ebay.app.search.models.RawCapiSavedSearch;
import com.ebay.app.search.models.RawCapiSavedSearchList;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchList;

import java.util.ArrayList;
import java.util.List;

public class CapiSavedSearchListMapper implements RawMapper<SavedSearchList, RawCapiSavedSearchList> {
    @Override
    public SavedSearchList mapFromRaw(RawCapiSavedSearchList rawList) {
        SavedSearchList list = new SavedSearchList();
        // totalCount falls back to 0 when the list or its paging block is null. It is taken from
        // numFound, not from the number of entries mapped below, so the two can differ.
        list.totalCount = rawList != null && rawList.getRawPaging() != null ? rawList.getRawPaging().numFound : 0;
        List<SavedSearch> results = new ArrayList<SavedSearch>();
        CapiSavedSearchMapper mapper = new CapiSavedSearchMapper();
        // A null list or a null entry collection leaves savedSearches as an empty list rather than
        // null.
        if (rawList != null && rawList.rawCapiSavedSearches != null) {
            for (RawCapiSavedSearch rawSavedSearch : rawList.rawCapiSavedSearches) {
                SavedSearch result = mapper.mapFromRaw(rawSavedSearch);
                results.add(result);
            }
        }
        list.savedSearches = results;
        return list;
    }
}
