/*
 * Maps one category element of the category XML: its id attribute, localized name, id name, flags,
 * maximum location level and nested child categories. The same class describes every level of the
 * tree. Every field is optional and unknown elements are ignored, so any missing part stays null.
 * The maximum location level arrives as a string, not a number.
 */
package com.ebay.app.common.categories.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/category/v1", prefix ="cat")
@Root(strict = false)
public class RawCapiCategory {
    @Attribute(name = "id", required = false)
    public String mId;

    public RawCapiCategory() {
    }

    public RawCapiCategory(String id) {
        mId = id;
    }

    @Element(name = "localized-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/category/v1")
    public String mName;

    @Element(name = "id-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/category/v1")
    public String mIdName;

    @Element(name = "flags", required = false)
    public RawCategoryFlags mFlags;

    /**
     * An inline list: child category elements sit directly inside this one with no wrapper, so a
     * leaf leaves the list null.
     */
    @ElementList(entry = "category", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/category/v1")
    public List<RawCapiCategory> mChildCategories;

    @Element(name = "max-location-level", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/category/v1")
    public String maxLocationLevel;
}
