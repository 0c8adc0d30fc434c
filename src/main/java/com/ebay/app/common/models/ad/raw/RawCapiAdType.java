/*
 * Wraps an ad type as the text of an optional value child in the ad namespace.
 */
package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;

public class RawCapiAdType {

    @Element(required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String value;

    /**
     * Because value is optional, an ad-type element without it keeps this empty string.
     */
    public RawCapiAdType() {
        value = "";
    }

    public RawCapiAdType(String value) {
        this.value = value;
    }
}
