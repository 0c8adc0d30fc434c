/*
 * Maps the category list root, with an optional locale attribute and its top-level category
 * elements, which sit inline with no wrapper. Unknown elements are ignored, and the list stays
 * null when no category element is present.
 */
package com.ebay.app.common.categories.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/category/v1", prefix = "cat")
@Root(strict = false)
public class RawCapiCategoryList {

    @Attribute(required = false)
    public String locale;

    @ElementList(entry = "category", inline = true, required = false, empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/category/v1")
    public List<RawCapiCategory> topCategories;


}
