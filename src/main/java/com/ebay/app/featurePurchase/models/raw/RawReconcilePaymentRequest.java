/*
 * XML body for a payment request, carrying an order id attribute and a payment method element.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Strict by default, and both members are required.
 */
@Root(name="payment-request")
public class RawReconcilePaymentRequest {

    @Attribute(name = "order-id")
    public String orderId;

    @Element(name = "payment-method")
    public RawPaymentMethod paymentMethod;
}
