package com.ebay.app.featurePurchase.models.raw;

import java.util.ArrayList;

import org.simpleframework.xml.e;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

/**
 * The review reply reuses the request body's list names, "taxes", "order-items" and
 * "promotion-codes", with the same entry types.
 */
@n(a = "order-review", b = false)
@j(a = "http://www.belrevex.com/schema/order/v1", b = "order")
public class RawFeatureOrderReviewResponse {
    /**
     * Like the other two lists, this starts null until filled.
     */
    @e(a = "taxes", e = false)
    @j(b = "order", a = "http://www.belrevex.com/schema/order/v1")
    public ArrayList<RawTax> taxes;

    @e(a = "order-items", e = false)
    @j(b = "order", a = "http://www.belrevex.com/schema/order/v1")
    public ArrayList<RawOrderItem> orderItems;

    @e(a = "promotion-codes", e = false)
    @j(b = "order", a = "http://www.belrevex.com/schema/order/v1")
    public ArrayList<RawPromotionCode> promotionCodes;
}
