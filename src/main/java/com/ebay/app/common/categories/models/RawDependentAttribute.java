/*
 * Maps a dependent attribute element: its name and dependent-name attributes, plus the
 * dependent-supported-value elements listed inline beneath it. Each entry is parsed as a
 * RawDependentSupportedValue, and the list field starts out as an empty list.
 */
package com.ebay.app.common.categories.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RawDependentAttribute {

    @Attribute(required = false)
    public String name;

    @Attribute(name = "dependent-name", required = false)
    public String dependentName;

    @ElementList(entry = "dependent-supported-value", required = false, inline = true, empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawDependentSupportedValue> mRawDependentSupportedValues = new ArrayList<>();
}
