package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.c;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

/**
 * Amount is kept as text, so its precision and format stay exactly as written.
 */
@n(a = "total-price", b = false)
@j(a = "http://www.belrevex.com/schema/order/v1", b = "order")
public class RawFeatureOrderTotalPrice {

    @c(a = "amount", c = false)
    public String amount;

}
