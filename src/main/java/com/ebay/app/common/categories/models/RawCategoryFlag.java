/*
 * Maps one flag element, taking its text content as the flag string.
 */
package com.ebay.app.common.categories.models;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Namespace(reference = "http://www.belrevex.com/schema/category/v1", prefix = "cat")
@Root(name = "flag")
public class RawCategoryFlag {

    @Text
    public String flag;
}
