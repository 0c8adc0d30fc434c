/*
 * Gson model that holds a suggested category's id, read from the id key.
 */
package com.ebay.app.search.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiSearchSuggestionCategory {
    @Expose @SerializedName("id")
    public String categoryId;
}
