package com.ebay.app.search.models;

import com.ebay.app.common.models.raw.RawPapiPaging;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for mapping raw data received as response to the
 * user alerts request. List of {@link RawPapiSavedSearch} raw representations are present with
 * the paging data from the response.
 */
public class RawPapiSavedSearchList {

    /**
     * Can be null when the response has no paging object.
     */
    @Expose @SerializedName("paging")
    public RawPapiPaging rawPapiPaging;

    /**
     * The JSON key is singular even though it holds the whole list of saved searches.
     */
    @Expose @SerializedName("alert")
    public List<RawPapiSavedSearch> rawPapiSavedSearches = new ArrayList<>();

    public RawPapiPaging getRawPaging() {
        return rawPapiPaging;
    }

    public void setRawPaging(RawPapiPaging capiPaging) {
        rawPapiPaging = capiPaging;
    }
}
