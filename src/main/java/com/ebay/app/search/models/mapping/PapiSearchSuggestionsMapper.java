/*
 * Flattens a raw Papi suggestion response into keyword and category id pairs. Each raw suggestion
 * produces one Suggestion per category, or one with a null category when its category list is null
 * or empty.
 */
package com.ebay.app.search.models.mapping;

import com.ebay.app.common.data.RawMapper;
import com.ebay.app.common.models.Suggestion;
import com.ebay.app.search.models.RawPapiSearchSingleSuggestion;
import com.ebay.app.search.models.RawPapiSearchSuggestionCategory;
import com.ebay.app.search.models.RawPapiSearchSuggestions;
import com.ebay.app.search.models.SearchSuggestions;

import java.util.ArrayList;
import java.util.List;

public class PapiSearchSuggestionsMapper implements RawMapper<SearchSuggestions, RawPapiSearchSuggestions> {
    @Override
    public SearchSuggestions mapFromRaw(RawPapiSearchSuggestions rawSuggestionResults) {
        // A null response gives null rather than an empty SearchSuggestions.
        if (rawSuggestionResults == null) {
            return null;
        }
        return new SearchSuggestions(getSuggestionList(rawSuggestionResults));
    }

    private List<Suggestion> getSuggestionList(RawPapiSearchSuggestions rawSuggestionResults) {
        List<Suggestion> outputList = new ArrayList<>();
        // A null suggestion list yields an empty result list.
        if (rawSuggestionResults.rawSearchSuggestionList!= null) {
            for (RawPapiSearchSingleSuggestion rawSearchSignleSuggestion : rawSuggestionResults.rawSearchSuggestionList) {
                List<RawPapiSearchSuggestionCategory> rawCapiSearchSuggestionCategoryList = rawSearchSignleSuggestion.categories;

                // a suggestion without categories is kept with no category id
                if (rawCapiSearchSuggestionCategoryList == null || rawCapiSearchSuggestionCategoryList.size() <= 0) {
                    outputList.add(new Suggestion(rawSearchSignleSuggestion.keyword, null));
                } else {
                    // For example, keyword "sofa" with three categories adds three Suggestions
                    // that share the keyword and differ only in category id.
                    for (RawPapiSearchSuggestionCategory aRawCapiSearchSuggestionCategoryList : rawCapiSearchSuggestionCategoryList) {
                        outputList.add(new Suggestion(rawSearchSignleSuggestion.keyword, aRawCapiSearchSuggestionCategoryList.categoryId));
                    }
                }
            }
        }
        return outputList;
    }
}
