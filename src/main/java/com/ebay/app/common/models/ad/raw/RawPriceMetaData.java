/*
 * Simple XML binding for an ad's price metadata, read into public fields. The root is non-strict,
 * so unexpected elements and attributes in the input are skipped. Every member is optional, so any
 * of the three fields may be null after parsing.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.ad.SupportedValuesContainer;
import com.ebay.app.search.models.MetaDataOption;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RawPriceMetaData {
    /** Whether an ad takes a price: required, optional or unsupported. */
    @Attribute(name = "write", required = false)
    public String write;

    /**
     * The two elements live in different XML namespaces, so each one carries its own Namespace
     * reference.
     */
    @Element(name = "price-type", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer priceTypes;
    @Element(name = "amount", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    public MetaDataOption amount;
}
