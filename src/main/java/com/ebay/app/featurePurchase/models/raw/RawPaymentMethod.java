/*
 * Maps a payment method identified by required id, type and name attributes, with
 * provider-specific data in optional children: card details, a PayPal express checkout pair of
 * return URLs, a payflow response and a redirect URL. The class appears both inside order requests
 * and in payment-method lists. Only the three attributes must be present; every child is null when
 * absent and left out when null.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "payment-method", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/payment/v1")
public class RawPaymentMethod {

    @Element(name = "payflow-response", required = false)
    public RawPayFlowResponse payFlowResponse;

    @Element(name = "credit-card", required = false)
    public RawCreditCard creditCard;

    /**
     * A primitive int, so a non-numeric id fails parsing, and an id that is never set is written
     * as 0.
     */
    @Attribute(name = "id")
    public int id;

    @Attribute(name = "type")
    public String type;

    @Attribute(name = "name")
    public String name;

    @Element(name = "set-paypal-express-checkout", required = false)
    public RawPayPalExpressCheckout setPayPalExpressCheckout;

    @Element(name = "redirect-url", required = false)
    @Namespace(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1")
    public String redirectUrl;

    public RawPaymentMethod() {

    }

    /**
     * Sets only the three required attributes and leaves every child null.
     */
    public RawPaymentMethod(int id, String type, String name) {
        this.id = id;
        this.type = type;
        this.name = name;
    }

    /**
     * Has only this two-URL constructor, and both elements are required, so neither URL may be
     * null when written.
     */
    @Namespace(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1")
    @Root(name = "set-paypal-express-checkout")
    public static class RawPayPalExpressCheckout {

        @Element(name = "cancel-url")
        @Namespace(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1")
        public String cancelUrl;

        @Element(name = "confirm-url")
        @Namespace(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1")
        public String confirmUrl;

        public RawPayPalExpressCheckout(String cancelUrl, String confirmUrl) {
            this.cancelUrl = cancelUrl;
            this.confirmUrl = confirmUrl;
        }
    }

    @Root(name = "payflow-response")
    public static class RawPayFlowResponse {

        @Element(name = "ponum", required = false)
        public String poNum;

        @Element(name = "redirect-url", required = false)
        public String redirectUrl;

        @Element(name = "last-four-card-digits", required = false)
        public String lastFourCardDigits;

        @Element(name = "pnref", required = false)
        public String pnRef;

        @Element(name = "save-credit-card", required = false)
        public Boolean saveCreditCard;

        /**
         * A required primitive, so a payflow-response without a numeric result fails to parse.
         */
        @Element(name = "result")
        public int result;

        @Element(name = "ppref", required = false)
        public String ppRef;

    }
}
