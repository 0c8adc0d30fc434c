/*
 * Reads a feature-duration element whose length can come as a direct types-prefixed value or as a
 * value nested in a period element. Both are kept as raw strings, and either may be absent.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "feature-duration", strict = false)
@NamespaceList(value = {@Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")})
@Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
public class RawFeatureDuration {
    // Null when the period element is missing, so its value has to be reached through a null
    // check.
    @Element(name = "period", required = false)
    public Period period;

    @Element(name = "value", required = false)
    @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")
    public String value;

    @Root(name = "period")
    @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")
    public static class Period {
        @Element(name = "value", required = false)
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")
        public String value;

        /**
         * Simple XML uses this on read; the other constructor sets the value directly.
         */
        public Period() {
        }

        public Period(String value) {
            this.value = value;
        }
    }
}
