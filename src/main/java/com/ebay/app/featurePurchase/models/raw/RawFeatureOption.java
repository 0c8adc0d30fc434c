package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.c;
import org.simpleframework.xml.j;
import org.simpleframework.xml.k;
import org.simpleframework.xml.n;

/**
 * All five parts share the feat namespace. Every field starts null, and nothing here fills
 * defaults.
 */
@n(a = "option", b = false)
@k(a = {@j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1"),
        @j(b = "types", a = "http://www.belrevex.com/schema/types/v1")})
@j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
public class RawFeatureOption {

    @c(a = "option-id", c = false)
    @j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
    public String id;

    @c(a = "option-caption", c = false)
    @j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
    public String caption;

    @c(a = "option-description", c = false)
    @j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
    public String description;

    // Nested price block with its own amounts and currency.
    @c(a = "feature-price", c = false)
    @j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
    public RawFeaturePrice featurePrice;

    // Nested duration holding a value and a period.
    @c(a = "feature-duration", c = false)
    @j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
    public RawFeatureDuration featureDuration;

}
