package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.a;
import org.simpleframework.xml.n;
import org.simpleframework.xml.p;

/**
 * Both fields are Boolean wrappers, so a missing value stays null rather than reading as false.
 */
@n(b = false)
public class BooleanWithDefault {
    @a(a = "default", c = false)
    public Boolean defaultValue;

    @p(c = false)
    public Boolean value;

    public BooleanWithDefault(Boolean defaultValue, Boolean value) {
        this.defaultValue = defaultValue;
        this.value = value;
    }

    /**
     * Leaves both fields null.
     */
    public BooleanWithDefault() {
    }
}
