package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.userAccount.models.raw.RawBillingAddress;

import java.util.ArrayList;

import org.simpleframework.xml.a;
import org.simpleframework.xml.c;
import org.simpleframework.xml.e;
import org.simpleframework.xml.j;
import org.simpleframework.xml.k;
import org.simpleframework.xml.n;

/**
 * Declares all four prefixes that its nested payment, order-item, promotion and tax types use.
 */
@n(a = "order-request", b = false)
@k(a = {@j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1"),
        @j(b = "order", a = "http://www.belrevex.com/schema/order/v1"),
        @j(b = "payment", a = "http://www.belrevex.com/schema/payment/v1"),
        @j(b = "types", a = "http://www.belrevex.com/schema/types/v1")})
@j(b = "order", a = "http://www.belrevex.com/schema/order/v1")
public class RawFeatureOrderRequestBody {
    // Payment method and billing address are single nested objects under the order prefix.
    @c(a = "payment-method", c = false)
    @j(b = "order", a = "http://www.belrevex.com/schema/order/v1")
    public RawPaymentMethod paymentMethod;

    @c(a = "billing-address", c = false)
    @j(b = "order", a = "http://www.belrevex.com/schema/order/v1")
    public RawBillingAddress billingAddress;

    // The three lists below are ArrayList fields that start null. Callers must create them before
    // adding entries.
    @e(a = "order-items", e = false)
    @j(b = "order", a = "http://www.belrevex.com/schema/order/v1")
    public ArrayList<RawOrderItem> orderItems;

    // Uses the same list name and entry type as RawFeatureOrderReviewResponse.
    @e(a = "promotion-codes", e = false)
    @j(b = "order", a = "http://www.belrevex.com/schema/order/v1")
    public ArrayList<RawPromotionCode> promotionCodes;

    @e(a = "taxes", e = false)
    @j(b = "order", a = "http://www.belrevex.com/schema/order/v1")
    public ArrayList<RawTax> taxes;

    // A plain string with no namespace line of its own.
    @a(a = "selling-point")
    public String sellingPoint;

}
