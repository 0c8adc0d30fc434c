package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.a;
import org.simpleframework.xml.c;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

/**
 * No prefix is given here, though nested fields name the same namespace with "payment".
 */
@n(a = "payment-method", b = false)
@j(a = "http://www.belrevex.com/schema/payment/v1")
public class RawPaymentMethod {

    @c(a = "payflow-response", c = false)
    public RawPayFlowResponse payFlowResponse;

    @c(a = "credit-card", c = false)
    public RawCreditCard creditCard;

    /**
     * Primitive int, so it is 0 after the no-argument constructor.
     */
    @a(a = "id")
    public int id;

    @a(a = "type")
    public String type;

    @a(a = "name")
    public String name;

    /**
     * PayPal, card and payflow data are separate nullable objects, and none is filled by either
     * constructor.
     */
    @c(a = "set-paypal-express-checkout", c = false)
    public RawPayPalExpressCheckout setPayPalExpressCheckout;

    @c(a = "redirect-url", c = false)
    @j(b = "payment", a = "http://www.belrevex.com/schema/payment/v1")
    public String redirectUrl;

    public RawPaymentMethod() {

    }

    /**
     * Sets only id, type and name. The nested objects and redirectUrl stay null.
     */
    public RawPaymentMethod(int id, String type, String name) {
        this.id = id;
        this.type = type;
        this.name = name;
    }

    @j(b = "payment", a = "http://www.belrevex.com/schema/payment/v1")
    @n(a = "set-paypal-express-checkout")
    public static class RawPayPalExpressCheckout {

        @c(a = "cancel-url")
        @j(b = "payment", a = "http://www.belrevex.com/schema/payment/v1")
        public String cancelUrl;

        @c(a = "confirm-url")
        @j(b = "payment", a = "http://www.belrevex.com/schema/payment/v1")
        public String confirmUrl;

        /**
         * This is the only constructor, so both URLs must be supplied.
         */
        public RawPayPalExpressCheckout(String cancelUrl, String confirmUrl) {
            this.cancelUrl = cancelUrl;
            this.confirmUrl = confirmUrl;
        }
    }

    /**
     * Has no namespace line, unlike its sibling nested types.
     */
    @n(a = "payflow-response")
    public static class RawPayFlowResponse {

        @c(a = "ponum", c = false)
        public String poNum;

        @c(a = "redirect-url", c = false)
        public String redirectUrl;

        @c(a = "last-four-card-digits", c = false)
        public String lastFourCardDigits;

        @c(a = "pnref", c = false)
        public String pnRef;

        /**
         * A Boolean wrapper, so an unset value stays null rather than false.
         */
        @c(a = "save-credit-card", c = false)
        public Boolean saveCreditCard;

        /**
         * Primitive int, so it reads 0 when never set.
         */
        @c(a = "result")
        public int result;

        @c(a = "ppref", c = false)
        public String ppRef;

    }
}
