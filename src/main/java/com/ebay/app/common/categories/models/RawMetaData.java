/*
 * Maps the ad element of a metadata response and declares the ad, types and attribute namespace
 * prefixes for the document. Each field holds the option for one ad field, such as title,
 * description, address, contact details, price, ad type or price frequency. Further fields hold
 * lists of attributes and dependent attributes, plus the policy-required block. Every element is
 * optional and unknown elements are ignored, so a missing section leaves its field null.
 */
package com.ebay.app.common.categories.models;

import com.ebay.app.common.models.ad.SupportedValuesContainer;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.common.models.ad.raw.RawPriceMetaData;
import com.ebay.app.search.models.MetaDataOption;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "ad", strict = false)
@NamespaceList({
        @Namespace(reference = "http://www.belrevex.com/schema/ad/v1", prefix = "ad"),
        @Namespace(reference = "http://www.belrevex.com/schema/types/v1", prefix = "type"),
        @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1", prefix = "attr")
})
@Namespace(reference = "http://www.belrevex.com/schema/ad/v1", prefix = "ad")
public class RawMetaData {
    @Element(name = "title", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption title;

    @Element(name = "description", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption description;

    // Uses RawAddressMetaData so the address option can also carry full address, street, city,
    // state and zip sub-options.
    @Element(name = "ad-address", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawAddressMetaData address;

    @Element(name = "email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption email;

    @Element(name = "phone", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption phone;

    @Element(name = "poster-contact-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption posterContactName;

    @Element(name = "price", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawPriceMetaData price;

    @Element(name = "ad-type", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer adTypes;

    @Element(name = "price-frequency", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer priceFrequency;

    // A wrapped list: attribute entries sit inside an attributes element rather than directly in
    // the ad element.
    @ElementList(name = "attributes", entry = "attribute", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawCapiAttribute> attributesList;

    // Each dependent-attribute entry is parsed by RawDependentAttribute, whose own inline list
    // then reads its dependent-supported-value children.
    @ElementList(name = "dependent-attributes", entry = "dependent-attribute", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawDependentAttribute> dependentAttributes;

    // Parsed by RawPolicyRequired, which reads its title and description as attributes and its
    // texts from a policy-texts wrapper.
    @Element(name = "policy-required", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public RawPolicyRequired policyRequired;


}
