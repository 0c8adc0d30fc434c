/*
 * Reads a payment-methods element into a list of RawPaymentMethod.
 */
package com.ebay.app.featurePurchase.models.raw;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "payment-methods", strict = false)
@Namespace(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1")
public class RawPaymentMethods {

    /**
     * Inline, so each payment-method sits directly under the root with no wrapper; with no entries
     * the list may stay null.
     */
    @ElementList(entry = "payment-method", required = false, inline = true)
    @Namespace(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1")
    public List<RawPaymentMethod> paymentMethods;
}
