/*
 * Reads a feature on offer: its name attribute, short and long descriptions, a list of options,
 * and availability and fee flags. The root has no namespace of its own but declares the feat and
 * types prefixes its children use. Options are wrapped in an options element whose option entries
 * each map to a RawFeatureOption.
 */
package com.ebay.app.featurePurchase.models.raw;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "feature", strict = false)
@NamespaceList(value = {@Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")})
public class RawPurchasableFeature {

    @Attribute(name = "name", required = false)
    public String name;

    @Element(name = "long-description", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String longDescription;

    @ElementList(name = "options", entry = "option", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public List<RawFeatureOption> options;

    // Holds both the flag and its default, and is null when the element is absent, so availability
    // cannot be read without a null check.
    @Element(name = "is-available", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public BooleanWithDefault isAvailable;

    @Element(name = "description", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String description;

    // Has the same shape and null case as isAvailable.
    @Element(name = "is-fee", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public BooleanWithDefault isFee;

}
