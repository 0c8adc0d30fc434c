/*
 * Maps a credit-card element of the payment schema: four child text elements plus a
 * save-for-future attribute.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/payment/v1")
@Root(name = "credit-card", strict = false)
public class RawCreditCard {
    /**
     * Every child element here is required, so none may be null when the card is written or
     * missing when it is read.
     */
    @Element(name = "expired")
    public String expired;

    @Element(name = "name")
    public String name;

    @Element(name = "number")
    public String number;

    /**
     * A primitive, so it defaults to false and is written as true or false.
     */
    @Attribute(name = "save-for-future")
    public boolean saveForFuture;

    @Element(name = "verification-number")
    public String verificationNumber;
}
