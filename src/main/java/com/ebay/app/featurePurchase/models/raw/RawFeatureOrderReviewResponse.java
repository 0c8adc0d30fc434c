/*
 * Reads an order-review element that repeats the order's items, promotion codes and taxes and adds
 * a total price; each part is optional and is null when absent.
 */
package com.ebay.app.featurePurchase.models.raw;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "order-review", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/order/v1", prefix = "order")
public class RawFeatureOrderReviewResponse {
    /**
     * The lists are wrapped, so entries are looked for inside a taxes container and named by each
     * entry class's root name.
     */
    @ElementList(name = "taxes", required = false)
    @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
    public ArrayList<RawTax> taxes;

    @ElementList(name = "order-items", required = false)
    @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
    public ArrayList<RawOrderItem> orderItems;

    @ElementList(name = "promotion-codes", required = false)
    @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
    public ArrayList<RawPromotionCode> promotionCodes;

    /** The order's price after its promotion codes, as the invoice gives it. */
    @Element(name = "total-price", required = false)
    public RawFeatureOrderTotalPrice totalPrice;
}
