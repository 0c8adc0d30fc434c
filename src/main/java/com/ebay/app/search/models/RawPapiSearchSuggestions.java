package com.ebay.app.search.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for mapping raw data received as response
 * to the search suggestions request. It holds the list of {@link RawPapiSearchSingleSuggestion}
 * objects from the response.
 */
public class RawPapiSearchSuggestions {
    /**
     * Starts empty, so a response without a suggestions key yields no suggestions.
     */
    @Expose @SerializedName("suggestions")
    public List<RawPapiSearchSingleSuggestion> rawSearchSuggestionList = new ArrayList<>();
}
