package com.ebay.app.featurePurchase.models.raw;

import java.util.List;

import org.simpleframework.xml.a;
import org.simpleframework.xml.c;
import org.simpleframework.xml.e;
import org.simpleframework.xml.j;
import org.simpleframework.xml.k;
import org.simpleframework.xml.n;

/**
 * No class-level namespace line, unlike most types here. Only the feat and types prefixes are
 * declared.
 */
@n(a = "feature", b = false)
@k(a = {@j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1"),
        @j(b = "types", a = "http://www.belrevex.com/schema/types/v1")})
public class RawPurchasableFeature {

    // Name is a plain string.
    @a(a = "name", c = false)
    public String name;

    @c(a = "long-description", c = false)
    @j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
    public String longDescription;

    // Entries are named "option", matching RawFeatureOption.
    @e(a = "options", b = "option", e = false)
    @j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
    public List<RawFeatureOption> options;

    // isAvailable and isFee use BooleanWithDefault, so an explicit value and its default are kept
    // side by side and either may be null.
    @c(a = "is-available", c = false)
    @j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
    public BooleanWithDefault isAvailable;

    @c(a = "description", c = false)
    @j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
    public String description;

    @c(a = "is-fee", c = false)
    @j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
    public BooleanWithDefault isFee;

}
