/*
 * Maps the flags element to the flag elements inside it; the list starts null and stays null when
 * no flag element is present.
 */
package com.ebay.app.common.categories.models;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/category/v1", prefix = "cat")
@Root(name = "flags")
public class RawCategoryFlags {
    @ElementList(inline = true, required = false)
    public List<RawCategoryFlag> mList = null;

}
