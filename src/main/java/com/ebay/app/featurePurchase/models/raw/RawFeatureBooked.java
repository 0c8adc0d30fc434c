package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.a;
import org.simpleframework.xml.c;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

/**
 * Carries the same group, name and option as RawOrderItem.FeatureBooked, but under the feat
 * prefix.
 */
@n(a = "feature-booked", b = false)
@j(a = "http://www.belrevex.com/schema/feature/v1", b = "feat")
public class RawFeatureBooked {
    @a(a = "group")
    public String group;

    @c(a = "option", c = false)
    public RawFeatureOption featureOption;

    @a(a = "name")
    public String name;

}
