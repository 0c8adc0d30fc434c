/*
 * Gson model of one search suggestion: a keyword and its categories, read from the keyword and
 * categories JSON keys.
 */
package com.ebay.app.search.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RawPapiSearchSingleSuggestion {
    @Expose @SerializedName("keyword")
    public String keyword;

    /**
     * Starts empty, so it is an empty list rather than null when no categories are read.
     */
    @Expose @SerializedName("categories")
    public List<RawPapiSearchSuggestionCategory> categories = new ArrayList<>();
}
