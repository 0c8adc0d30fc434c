/*
 * Maps a single category reference inside a suggestion to its id attribute.
 */
package com.ebay.app.search.models;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.marketplace.example/schema/category/v1", prefix = "cat")
@Root(name = "category", strict = false)
public class RawCapiSearchSuggestionCategory {
    /**
     * The id attribute is required, so reading fails when it is absent.
     */
    @Attribute(name = "id")
    public String categoryId;
}
