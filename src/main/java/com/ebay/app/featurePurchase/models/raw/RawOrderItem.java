/*
 * Builds one order-item entry for an order request and reads it back from an order review. Three
 * required attributes name the target, its id and the item type. A required feature-booked
 * element, modeled by the nested class, holds the booked feature's group, name and optional
 * option. The nested class has the same shape as RawFeatureBooked but uses the order prefix.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "order-item", strict = false)
@NamespaceList(value = {@Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
        @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1"),
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")})
@Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
public class RawOrderItem {

    // Required, so an item without it fails both parsing and writing.
    @Element(name = "feature-booked")
    public FeatureBooked featuresBooked;

    @Attribute(name = "target")
    public String target;

    @Attribute(name = "target-id")
    public String targetId;

    @Attribute(name = "type")
    public String type;

    // Simple XML uses this on read; the four-argument constructor fills every member when a
    // request is built.
    public RawOrderItem() {
    }

    public RawOrderItem(String target, String targetId, String type, FeatureBooked featuresBooked) {
        this.featuresBooked = featuresBooked;
        this.target = target;
        this.targetId = targetId;
        this.type = type;
    }


    @Root(name = "feature-booked", strict = false)
    @NamespaceList(value = {@Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
            @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1"),
            @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")})
    @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
    public static class FeatureBooked {
        // Reuses RawFeatureOption, so the option's own children keep the feat prefix.
        @Element(name = "option", required = false)
        public RawFeatureOption featureOption;

        @Attribute(name = "group")
        public String group;

        @Attribute(name = "name")
        public String name;
    }
}
