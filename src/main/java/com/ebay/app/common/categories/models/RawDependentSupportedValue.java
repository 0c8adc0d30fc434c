/*
 * Maps one dependent supported value: a single supported value, and a list of supported-value
 * entries grouped under a dependent-attribute wrapper element. Both parts are optional and unknown
 * elements are ignored.
 */
package com.ebay.app.common.categories.models;

import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RawDependentSupportedValue {

    @Element(name = "supported-value", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public SupportedValue supportedValue;

    /**
     * This list is not inline: its entries are read from inside the dependent-attribute wrapper,
     * unlike the inline list in RawDependentAttribute.
     */
    @ElementList(name = "dependent-attribute", entry = "supported-value", required = false, empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<SupportedValue> supportedValues = new ArrayList<>();
}
