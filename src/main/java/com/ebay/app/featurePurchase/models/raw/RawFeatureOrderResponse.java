package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.a;
import org.simpleframework.xml.c;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

/**
 * Top-level order reply. Payment and invoice are nested objects that stay null until filled.
 */
@n(a = "order", b = false)
@j(a = "http://www.belrevex.com/schema/order/v1", b = "order")
public class RawFeatureOrderResponse {

    @c(a = "payment", c = false)
    public RawFeatureOrderPayment payment;

    @a(a = "id")
    public String id;

    @c(a = "invoice", c = false)
    public RawFeatureOrderInvoice invoice;

}
