/*
 * Reads a feature-price element giving a currency, an amount, a discount, a discount percentage
 * and the amount after discount, plus any promotion codes. The amounts stay uncomputed strings,
 * and nothing here derives one value from another, so the after-discount amount is whatever the
 * XML holds. The currency code is wrapped twice: feature-price holds currency-iso-code, which
 * holds a types-prefixed value element read into a SupportedValue.
 */
package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "feature-price", strict = false)
@NamespaceList(value = {@Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")})
@Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
public class RawFeaturePrice {
    @Element(name = "currency-iso-code", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public CurrencyIsoCode currencyIsoCode;

    @Element(name = "discount-percentage", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String discountPercentage;

    @Element(name = "amount-after-discount", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String amountAfterDiscount;

    @Element(name = "amount", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String amount;

    @Element(name = "discount", required = false)
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public String discount;

    // Unlike the other members, this one uses the order prefix, matching the promotion-code
    // entries.
    @ElementList(name = "promotion-codes", required = false)
    @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
    public ArrayList<RawPromotionCode> promotionCodes;

    @Root
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public static class CurrencyIsoCode {
        @Element(name = "value", required = false)
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")
        public SupportedValue currencyCode;

        /**
         * Simple XML needs this to create the object on read.
         */
        public CurrencyIsoCode() {
        }

        /**
         * Creates the SupportedValue and sets its value field, so a currency can be built from a
         * plain code string.
         */
        public CurrencyIsoCode(String currencyCode) {
            this.currencyCode = new SupportedValue();
            this.currencyCode.value = currencyCode;
        }
    }

}
