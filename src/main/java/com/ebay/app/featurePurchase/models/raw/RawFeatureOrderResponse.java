/*
 * Reads an order element: a required id attribute plus optional payment and invoice children.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "order", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/order/v1", prefix = "order")
public class RawFeatureOrderResponse {

    @Element(name = "payment", required = false)
    public RawFeatureOrderPayment payment;

    /**
     * A missing id makes parsing fail, while a missing payment or invoice just leaves that field
     * null.
     */
    @Attribute(name = "id")
    public String id;

    @Element(name = "invoice", required = false)
    public RawFeatureOrderInvoice invoice;

}
