/*
 * Holds the suggested category ids that Gson reads from a JSON suggestedCategories array; the
 * getter returns null when the field is absent.
 */
package com.ebay.app.common.categories.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RawPapiCategoryList {
    @SerializedName("suggestedCategories")
    @Expose
    private ArrayList<String> categoryIds;

    public ArrayList<String> getSuggestedCategoryIds() {
        return categoryIds;
    }
}
