package com.ebay.app.featurePurchase.models.raw;

import java.util.List;

import org.simpleframework.xml.e;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

/**
 * Holds entries that use the same "payment-method" name RawPaymentMethod declares.
 */
@n(a = "payment-methods", b = false)
@j(b = "payment", a = "http://www.belrevex.com/schema/payment/v1")
public class RawPaymentMethods {

    /**
     * Declared as a List and starts null until filled.
     */
    @e(b = "payment-method", e = false, f = true)
    @j(b = "payment", a = "http://www.belrevex.com/schema/payment/v1")
    public List<RawPaymentMethod> paymentMethods;
}
