package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.a;
import org.simpleframework.xml.c;
import org.simpleframework.xml.j;
import org.simpleframework.xml.k;
import org.simpleframework.xml.n;

/**
 * Declares feat, order and types for the nested feature-booked and option trees.
 */
@n(a = "order-item", b = false)
@k(a = {@j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1"),
        @j(b = "order", a = "http://www.belrevex.com/schema/order/v1"),
        @j(b = "types", a = "http://www.belrevex.com/schema/types/v1")})
@j(b = "order", a = "http://www.belrevex.com/schema/order/v1")
public class RawOrderItem {

    // A single object despite the plural field name.
    @c(a = "feature-booked")
    public FeatureBooked featuresBooked;

    @a(a = "target")
    public String target;

    @a(a = "target-id")
    public String targetId;

    @a(a = "type")
    public String type;

    // Leaves every field null.
    public RawOrderItem() {
    }

    // The first three arguments are all Strings in the order target, targetId, type, so a swapped
    // call still compiles.
    public RawOrderItem(String target, String targetId, String type, FeatureBooked featuresBooked) {
        this.featuresBooked = featuresBooked;
        this.target = target;
        this.targetId = targetId;
        this.type = type;
    }


    // Same shape as RawFeatureBooked, but under the order prefix. It has only the implicit
    // no-argument constructor.
    @n(a = "feature-booked", b = false)
    @k(a = {@j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1"),
            @j(b = "order", a = "http://www.belrevex.com/schema/order/v1"),
            @j(b = "types", a = "http://www.belrevex.com/schema/types/v1")})
    @j(b = "order", a = "http://www.belrevex.com/schema/order/v1")
    public static class FeatureBooked {
        @c(a = "option", c = false)
        public RawFeatureOption featureOption;

        @a(a = "group")
        public String group;

        @a(a = "name")
        public String name;
    }
}
