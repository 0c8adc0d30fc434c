package com.ebay.app.search.models;

import com.ebay.app.common.models.raw.RawCapiPaging;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * This class is responsible for mapping raw data received as response to the
 * user alerts request. List of {@link RawCapiSavedSearch} raw representations are present with
 * the paging data from the response.
 */
@Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
@Root(name = "alerts", strict = false)
public class RawCapiSavedSearchList {
    /**
     * Optional, so this stays null when the response has no paging element.
     */
    @Element(name = "paging", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/types/v1")
    public RawCapiPaging mRawCapiPaging;

    /**
     * Inline means each alert element sits directly under the alerts root, with no wrapping list
     * element.
     */
    @ElementList(entry = "alert", required = false, inline = true)
    @Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
    public List<RawCapiSavedSearch> rawCapiSavedSearches = new ArrayList<>();

    public RawCapiPaging getRawPaging() {
        return mRawCapiPaging;
    }

    public void setRawPaging(RawCapiPaging capiPaging) {
        mRawCapiPaging = capiPaging;
    }
}
