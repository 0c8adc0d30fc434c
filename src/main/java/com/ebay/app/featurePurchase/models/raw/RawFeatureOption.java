/*
 * Maps one purchasable option of a feature: its id, caption and description as strings, plus a
 * nested price and duration. Every child is optional, so any of them may be null after reading,
 * and unknown children are skipped because strict is false. The same type is reused inside booked
 * features, order items and purchasable features.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "option", strict = false)
@NamespaceList(value = {@Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")})
@Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
public class RawFeatureOption {

    @Element(name = "option-id", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String id;

    @Element(name = "option-caption", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String caption;

    @Element(name = "option-description", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String description;

    // Price details and promotion codes live in this nested element rather than on the option
    // itself.
    @Element(name = "feature-price", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public RawFeaturePrice featurePrice;

    @Element(name = "feature-duration", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public RawFeatureDuration featureDuration;

}
