/*
 * Maps a feature-booked element that names a feature by its group and name attributes, with an
 * optional chosen option.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "feature-booked", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/feature/v1", prefix = "feat")
public class RawFeatureBooked {
    @Attribute(name = "group")
    public String group;

    /**
     * May be null; it is then left out on write and stays null on read.
     */
    @Element(name = "option", required = false)
    public RawFeatureOption featureOption;

    @Attribute(name = "name")
    public String name;

}
