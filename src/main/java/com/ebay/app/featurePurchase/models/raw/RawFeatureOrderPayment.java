package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.a;
import org.simpleframework.xml.c;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

/**
 * id and status stay under the class's order prefix.
 */
@n(a = "payment", b = false)
@j(a = "http://www.belrevex.com/schema/order/v1", b = "order")
public class RawFeatureOrderPayment {

    @a(a = "id", c = false)
    public String id;

    /**
     * This field, redirectUrl and provider switch to the payment prefix.
     */
    @c(a = "payment-transaction-code", c = false)
    @j(a = "http://www.belrevex.com/schema/payment/v1", b = "payment")
    public String paymentTransactionCode;

    /**
     * A separate redirect-url also exists on RawPaymentMethod and on its payflow response.
     */
    @c(a = "redirect-url", c = false)
    @j(a = "http://www.belrevex.com/schema/payment/v1", b = "payment")
    public String redirectUrl;

    @a(a = "status", c = false)
    public String status;

    @c(a = "provider", c = false)
    @j(a = "http://www.belrevex.com/schema/payment/v1", b = "payment")
    public String provider;

}
