/*
 * Reads a root element whose repeated attribute children, in the attribute namespace, become one
 * list.
 */
package com.ebay.app.common.models.ad.raw;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * A wrapper for attributes in a list.
 */
@Root(strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
public class RawAttributeList {
    /**
     * The entries are inline and named attribute; if none appear, the list is left null.
     */
    @ElementList(inline = true, entry = "attribute", required = false)
    public List<RawCapiAttribute> mAttributes;

}
