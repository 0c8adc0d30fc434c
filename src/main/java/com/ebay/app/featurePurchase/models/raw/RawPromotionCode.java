/*
 * Maps a promotion-code element carrying one required code; order requests, order reviews and
 * feature prices all use it.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "promotion-code", strict = false)
@NamespaceList(value = @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1"))
@Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
public class RawPromotionCode {

    /**
     * No prefix is given, so the element declares the order namespace as its default.
     */
    @Element(name = "code")
    @Namespace(reference = "http://www.belrevex.com/schema/order/v1")
    public String code;

    /**
     * Simple XML needs this to create the object on read.
     */
    public RawPromotionCode() {
    }

    public RawPromotionCode(String code) {
        this.code = code;
    }
}
