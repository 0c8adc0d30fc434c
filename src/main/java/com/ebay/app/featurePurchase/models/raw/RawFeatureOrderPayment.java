/*
 * Maps the payment part of an order response. Its attributes sit in the order namespace, while the
 * transaction code, redirect URL and provider elements carry the payment prefix.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "payment", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/order/v1", prefix = "order")
public class RawFeatureOrderPayment {

    /**
     * Every member is optional, so an empty payment element reads as an object whose fields are
     * all null.
     */
    @Attribute(name = "id", required = false)
    public String id;

    @Element(name = "payment-transaction-code", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/payment/v1", prefix = "payment")
    public String paymentTransactionCode;

    @Element(name = "redirect-url", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/payment/v1", prefix = "payment")
    public String redirectUrl;

    @Attribute(name = "status", required = false)
    public String status;

    @Element(name = "provider", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/payment/v1", prefix = "payment")
    public String provider;

}
