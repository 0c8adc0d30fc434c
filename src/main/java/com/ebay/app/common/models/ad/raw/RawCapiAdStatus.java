/*
 * Wraps an ad status as the text of a required value child in the ad namespace.
 */
package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;

public class RawCapiAdStatus {

    @Element
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String value;

    /**
     * The no-arg constructor starts value as an empty string instead of null.
     */
    public RawCapiAdStatus() {
        value = "";
    }

    public RawCapiAdStatus(String value) {
        this.value = value;
    }
}
