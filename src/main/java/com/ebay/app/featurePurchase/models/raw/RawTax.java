/*
 * Maps a tax element for the Simple XML library. strict=false lets unknown child elements through,
 * and every element is optional, so an absent one leaves its field null. The currency code sits
 * one level deeper, inside its own element whose value uses the types namespace prefix, while the
 * other fields use the order prefix.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * One tax of an order request or review: type, localized name, amount (text, as written) and
 * currency.
 */
@Root(name = "tax", strict = false)
@NamespaceList(value = {@Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1"),
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")})
@Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
public class RawTax {
    @Element(name = "tax-type", required = false)
    @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
    public String taxType;

    @Element(name = "localized-name", required = false)
    @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
    public String localizedName;

    @Element(name = "amount", required = false)
    @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
    public String amount;

    @Element(name = "currency-iso-code", required = false)
    @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
    public CurrencyIsoCode currencyIsoCode;

    // Simple XML needs this no-argument constructor to create the object when reading.
    public RawTax() {
    }

    public RawTax(String taxType, String localizedName, String amount, String currencyIsoCode) {
        this.taxType = taxType;
        this.localizedName = localizedName;
        this.amount = amount;
        // A null code leaves currencyIsoCode null, so no empty wrapper element is made.
        this.currencyIsoCode = currencyIsoCode == null ? null : new CurrencyIsoCode(currencyIsoCode);
    }

    /** The currency code in its "value" element. */
    @Root(name = "currency-iso-code")
    public static class CurrencyIsoCode {
        /**
         * Only this inner value is in the types namespace; the wrapper field that holds it is
         * declared in the order namespace.
         */
        @Element(name = "value", required = false)
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")
        public String value;

        public CurrencyIsoCode() {
        }

        public CurrencyIsoCode(String value) {
            this.value = value;
        }
    }
}
