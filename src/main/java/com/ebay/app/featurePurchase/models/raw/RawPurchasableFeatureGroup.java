/*
 * Maps one feature-group XML element onto public fields using the Simple XML framework. The root
 * is not strict, so unknown elements and attributes are skipped. Every member is optional, so any
 * that are absent stay null.
 */
package com.ebay.app.featurePurchase.models.raw;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "feature-group", strict = false)
@NamespaceList({
        @Namespace(reference = "http://www.market.example/schema/feature/v1", prefix = "feat"),
        @Namespace(reference = "http://www.market.example/schema/types/v1", prefix = "types")
})
public class RawPurchasableFeatureGroup {

    @Namespace(reference = "http://www.market.example/schema/feature/v1", prefix = "feat")
    @Element(name = "description", required = false)
    public String description;

    // A missing element leaves this field null rather than false.
    @Namespace(reference = "http://www.market.example/schema/feature/v1", prefix = "feat")
    @Element(name = "is-available", required = false)
    public BooleanWithDefault isAvailable;

    @Namespace(reference = "http://www.market.example/schema/feature/v1", prefix = "feat")
    @Element(name = "is-fee", required = false)
    public BooleanWithDefault isFee;

    // Inline, so each long-description entry sits directly under feature-group with no wrapping
    // element. Each entry becomes one string, in document order.
    @Namespace(reference = "http://www.market.example/schema/feature/v1", prefix = "feat")
    @ElementList(entry = "long-description", required = false, inline = true)
    public List<String> longDescription;

    @Attribute(name = "bundle", required = false)
    public String bundle;

    // Read from the attribute named group but held under a different field name.
    @Attribute(name = "group", required = false)
    public String groupType;

    @Attribute(name = "name", required = false)
    public String name;

    @Attribute(name = "localized-label", required = false)
    public String localizedLabel;

    // A Boolean object rather than a primitive, so an absent attribute stays null and can be told
    // apart from an explicit false.
    @Attribute(name = "needs-purchase-order", required = false)
    public Boolean needsPurchaseOrder;

    @Attribute(name = "target-id", required = false)
    public String targetId;

    @Namespace(reference = "http://www.market.example/schema/feature/v1", prefix = "feat")
    @ElementList(name = "feature", inline = true, required = false)
    public List<RawPurchasableFeature> features;

    // Not inline: the option entries are read from inside a single options wrapper element, unlike
    // features and long descriptions.
    @Namespace(reference = "http://www.market.example/schema/feature/v1", prefix = "feat")
    @ElementList(name = "options", entry = "option", required = false)
    public List<RawFeatureOption> options;

}
