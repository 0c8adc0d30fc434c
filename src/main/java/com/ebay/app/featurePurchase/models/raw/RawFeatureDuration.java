package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.c;
import org.simpleframework.xml.j;
import org.simpleframework.xml.k;
import org.simpleframework.xml.n;

/**
 * "value" appears twice in this tree: once directly under feature-duration and once inside period.
 */
@n(a = "feature-duration", b = false)
@k(a = {@j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1"),
        @j(b = "types", a = "http://www.belrevex.com/schema/types/v1")})
@j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
public class RawFeatureDuration {
    @c(a = "period", c = false)
    public Period period;

    // Kept as text. No numeric parsing happens here.
    @c(a = "value", c = false)
    @j(b = "types", a = "http://www.belrevex.com/schema/types/v1")
    public String value;

    // Wraps a single types-namespace value so the period nests one level deeper.
    @n(a = "period")
    @j(b = "types", a = "http://www.belrevex.com/schema/types/v1")
    public static class Period {
        @c(a = "value", c = false)
        @j(b = "types", a = "http://www.belrevex.com/schema/types/v1")
        public String value;

        /**
         * Leaves value null.
         */
        public Period() {
        }

        public Period(String value) {
            this.value = value;
        }
    }
}
