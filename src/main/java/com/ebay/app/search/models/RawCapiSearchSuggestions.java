package com.ebay.app.search.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * This class is responsible for mapping raw data received as response
 * to the search suggestions request. It holds the list of {@link RawCapiSearchSingleSuggestion}
 * objects from the response.
 */
@Namespace(reference = "http://www.marketplace.example/schema/suggestion/v1", prefix = "sug")
@Root(name = "suggestions", strict = false)
public class RawCapiSearchSuggestions {
    /**
     * Inline entries sit directly under the suggestions root; since the list is optional, a
     * response with no suggestions still parses.
     */
    @ElementList(entry = "ad-search-suggestion", required = false, inline = true)
    @Namespace(reference = "http://www.marketplace.example/schema/suggestion/v1")
    public List<RawCapiSearchSingleSuggestion> rawSearchSuggestionList = new ArrayList<>();
}
