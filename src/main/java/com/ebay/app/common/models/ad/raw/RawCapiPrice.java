/*
 * Maps a price XML element into three optional child elements. Currency ISO code and price type
 * are each wrapped in Value, so they can carry a localized label beside the raw value. The amount
 * is kept as raw text. Nothing is converted to numbers or currencies here; interpreting the amount
 * is left to callers.
 */
package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;

/**
 * Represents the Price object returned from CAPI
 */
public class RawCapiPrice {
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    @Element(name = "currency-iso-code", required = false)
    private Value currencyIsoCode;

    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    @Element(name = "price-type", required = false)
    private Value priceType;

    /**
     * Stays a string exactly as it appears in the XML, and is null when the element is absent.
     */
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    @Element(required = false)
    private String amount;

    //These fields comes with an attribute-collection to handle internationalisation
    public static class Value {

        @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
        @Element(required =false)
        public String value = "";

        @Attribute(name = "localized-label", required = false)
        public String localizedLabel;

        public Value() {
        }

        public Value(String value) {
            this.value = value;
        }
    }

    public Value getCurrencyIsoCode() {
        return currencyIsoCode;
    }

    public void setCurrencyIsoCode(Value currencyIsoCode) {
        this.currencyIsoCode = currencyIsoCode;
    }

    public Value getPriceType() {
        return priceType;
    }

    public void setPriceType(Value priceType) {
        this.priceType = priceType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
