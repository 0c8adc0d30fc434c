package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.a;
import org.simpleframework.xml.c;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

/**
 * Invoice under the order prefix. Tax and total each come wrapped in their own small type holding
 * one amount string.
 */
@n(a = "invoice", b = false)
@j(a = "http://www.belrevex.com/schema/order/v1", b = "order")
public class RawFeatureOrderInvoice {

    @c(a = "tax", c = false)
    public RawFeatureOrderTax tax;

    @a(a = "id", c = false)
    public String id;

    @c(a = "total-price", c = false)
    public RawFeatureOrderTotalPrice totalPrice;

    @a(a = "status")
    public String status;

    /**
     * Token and token id are separate strings. Nothing here ties one to the other.
     */
    @a(a = "secure-token", c = false)
    public String secureToken;

    @a(a = "secure-token-id", c = false)
    public String secureTokenId;

}
