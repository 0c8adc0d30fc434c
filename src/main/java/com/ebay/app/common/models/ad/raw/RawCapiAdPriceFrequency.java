/*
 * Holds the single value child of a price frequency element, read from the types namespace.
 */
package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;

public class RawCapiAdPriceFrequency {

    @Element
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    public String value;

    public RawCapiAdPriceFrequency() {
    }

    /**
     * Sets value directly; the no-arg constructor leaves it null.
     */
    public RawCapiAdPriceFrequency(String value) {
        this.value = value;
    }
}
