/*
 * Maps a total-price element with one optional amount string; invoices and order reviews both use
 * it.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "total-price", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/order/v1", prefix = "order")
public class RawFeatureOrderTotalPrice {

    @Element(name = "amount", required = false)
    public String amount;

}
