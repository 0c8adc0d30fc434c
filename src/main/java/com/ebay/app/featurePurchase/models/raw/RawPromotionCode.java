package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.c;
import org.simpleframework.xml.j;
import org.simpleframework.xml.k;
import org.simpleframework.xml.n;

/**
 * Declares only the order prefix.
 */
@n(a = "promotion-code", b = false)
@k(a = @j(b = "order", a = "http://www.belrevex.com/schema/order/v1"))
@j(b = "order", a = "http://www.belrevex.com/schema/order/v1")
public class RawPromotionCode {

    /**
     * Uses the same namespace as the class but gives no prefix here.
     */
    @c(a = "code")
    @j(a = "http://www.belrevex.com/schema/order/v1")
    public String code;

    /**
     * Leaves code null.
     */
    public RawPromotionCode() {
    }

    public RawPromotionCode(String code) {
        this.code = code;
    }
}
