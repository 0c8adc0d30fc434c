/*
 * XML payment-request body written under the payment schema namespace, carrying an order id and a
 * payment method.
 */
package com.ebay.app.featurePurchase.models.worldPay.raw;

import com.ebay.app.featurePurchase.models.raw.RawPaymentMethod;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * This root is not strict, so unknown content is skipped when reading, unlike the unnamespaced
 * request.
 */
@Namespace(reference = "http://www.market.example/schema/payment/v1")
@Root(name="payment-request", strict = false)
public class RawWorldPayPaymentBody {

    // same as RawReconcilePaymentRequest except with specified namespace

    @Attribute(name = "order-id")
    public String orderId;

    @Element(name = "payment-method")
    public RawPaymentMethod paymentMethod;

}
