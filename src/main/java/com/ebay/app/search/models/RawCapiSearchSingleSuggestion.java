/*
 * Maps one suggestion element of an XML search-suggestions response with Simple XML. It holds a
 * keyword and an optional list of category entries.
 */
package com.ebay.app.search.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * strict=false makes Simple XML skip any elements in the suggestion that have no matching field.
 */
@Namespace(reference = "http://www.marketplace.example/schema/suggestion/v1", prefix = "sug")
@Root(name = "ad-search-suggestion", strict = false)
public class RawCapiSearchSingleSuggestion {
    /**
     * The keyword is required, so reading fails for a suggestion element that has no keyword.
     */
    @Element(name = "keyword")
    @Namespace(reference = "http://www.marketplace.example/schema/suggestion/v1")
    public String keyword;

    /**
     * This list is not inline, so its category entries sit inside a categories wrapper element.
     */
    @ElementList(name = "categories", entry = "category", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/category/v1", prefix = "cat")
    public List<RawCapiSearchSuggestionCategory> categories = new ArrayList<>();
}
