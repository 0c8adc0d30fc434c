/*
 * Builds a SavedSearchList from a raw Papi saved-search list response. The total count comes from
 * the paging block, and each raw entry is converted by one shared PapiSavedSearchMapper.
 */
package com.ebay.app.search.models.mapping;

import com.ebay.app.common.data.RawMapper;
import com.ebay.app.search.models.RawPapiSavedSearch;
import com.ebay.app.search.models.RawPapiSavedSearchList;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchList;

import java.util.ArrayList;
import java.util.List;

public class PapiSavedSearchListMapper implements RawMapper<SavedSearchList, RawPapiSavedSearchList> {
    @Override
    public SavedSearchList mapFromRaw(RawPapiSavedSearchList rawList) {
        SavedSearchList list = new SavedSearchList();
        // The count falls back to 0 when the list or its paging is null. It reflects the server's
        // numFound, not the size of the list mapped below.
        list.totalCount = rawList != null && rawList.getRawPaging() != null ? rawList.getRawPaging().getNumFound() : 0;
        List<SavedSearch> results = new ArrayList<SavedSearch>();
        PapiSavedSearchMapper mapper = new PapiSavedSearchMapper();
        // With no list or no entries, savedSearches is set to an empty list, never null.
        if (rawList != null && rawList.rawPapiSavedSearches != null) {
            for (RawPapiSavedSearch rawSavedSearch : rawList.rawPapiSavedSearches) {
                SavedSearch result = mapper.mapFromRaw(rawSavedSearch);
                results.add(result);
            }
        }
        list.savedSearches = results;
        return list;
    }
}
