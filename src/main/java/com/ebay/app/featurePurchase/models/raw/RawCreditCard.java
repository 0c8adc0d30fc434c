package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.a;
import org.simpleframework.xml.c;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

@j(a = "http://www.belrevex.com/schema/payment/v1")
@n(a = "credit-card", b = false)
public class RawCreditCard {
    /**
     * The expiry is kept as text. Nothing here checks its format.
     */
    @c(a = "expired")
    public String expired;

    @c(a = "name")
    public String name;

    @c(a = "number")
    public String number;

    /**
     * Primitive boolean, so it is false unless set and can never be null.
     */
    @a(a = "save-for-future")
    public boolean saveForFuture;

    @c(a = "verification-number")
    public String verificationNumber;
}
