/*
 * Maps the root of a suggestion XML response, with unknown elements ignored, to the category list
 * nested inside it under the category namespace.
 */
package com.ebay.app.common.categories.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/suggestion/v1", prefix = "sug")
@Root(strict = false)
public class RawAdSearchSuggestion {

    @Namespace(reference = "http://www.belrevex.com/schema/category/v1")
    @Element
    public RawCapiCategoryList categories;

}
