package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;

import org.simpleframework.xml.c;
import org.simpleframework.xml.e;
import org.simpleframework.xml.j;
import org.simpleframework.xml.k;
import org.simpleframework.xml.n;

/**
 * Only feat and types are declared here, yet promotionCodes below uses the order prefix.
 */
@n(a = "feature-price", b = false)
@k(a = {@j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1"),
        @j(b = "types", a = "http://www.belrevex.com/schema/types/v1")})
@j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
public class RawFeaturePrice {
    // The currency is wrapped in CurrencyIsoCode rather than held as a bare string.
    @c(a = "currency-iso-code", c = false)
    @j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
    public CurrencyIsoCode currencyIsoCode;

    // The four price strings are independent. For example, amount 10.00, discount 2.00 and
    // after-discount 8.00 are never checked against each other here.
    @c(a = "discount-percentage", c = false)
    @j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
    public String discountPercentage;

    @c(a = "amount-after-discount", c = false)
    @j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
    public String amountAfterDiscount;

    @c(a = "amount", c = false)
    @j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
    public String amount;

    @c(a = "discount", c = false)
    @j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
    public String discount;

    // This list sits under the order prefix, unlike its feat siblings.
    @e(a = "promotion-codes", e = false)
    @j(b = "order", a = "http://www.belrevex.com/schema/order/v1")
    public ArrayList<RawPromotionCode> promotionCodes;

    // No explicit name is given, unlike the other nested types.
    @n
    @j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
    public static class CurrencyIsoCode {
        @c(a = "value", c = false)
        @j(b = "types", a = "http://www.belrevex.com/schema/types/v1")
        public SupportedValue currencyCode;

        /**
         * Leaves currencyCode null.
         */
        public CurrencyIsoCode() {
        }

        /**
         * Builds a fresh SupportedValue and sets only its value field.
         */
        public CurrencyIsoCode(String currencyCode) {
            this.currencyCode = new SupportedValue();
            this.currencyCode.value = currencyCode;
        }
    }

}
