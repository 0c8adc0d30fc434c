/*
 * Holds an XML element whose text is a boolean and whose optional default attribute gives a second
 * boolean; Simple XML fills both and leaves either null when it is absent.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class BooleanWithDefault {
    @Attribute(name = "default", required = false)
    public Boolean defaultValue;

    @Text(required = false)
    public Boolean value;

    public BooleanWithDefault(Boolean defaultValue, Boolean value) {
        this.defaultValue = defaultValue;
        this.value = value;
    }

    /**
     * Simple XML calls this to create the object on read.
     */
    public BooleanWithDefault() {
    }
}
