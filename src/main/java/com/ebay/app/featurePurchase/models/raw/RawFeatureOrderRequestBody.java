/*
 * Builds the order-request XML that lists the items, promotion codes and taxes of an order
 * together with its payment method and billing address. The root declares all four prefixes, so
 * the nested order, feature, payment and types elements can share them instead of each redeclaring
 * its own. Only the selling-point attribute is required; each list, when non-null, is wrapped in a
 * container element named after it.
 */
package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.userAccount.models.raw.RawBillingAddress;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "order-request", strict = false)
@NamespaceList(value = {@Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
        @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1"),
        @Namespace(prefix = "payment", reference = "http://www.belrevex.com/schema/payment/v1"),
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")})
@Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
public class RawFeatureOrderRequestBody {
    @Element(name = "payment-method", required = false)
    @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
    public RawPaymentMethod paymentMethod;

    @Element(name = "billing-address", required = false)
    @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
    public RawBillingAddress billingAddress;

    // Each RawOrderItem is written as an order-item entry inside the order-items container.
    @ElementList(name = "order-items", required = false)
    @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
    public ArrayList<RawOrderItem> orderItems;

    @ElementList(name = "promotion-codes", required = false)
    @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
    public ArrayList<RawPromotionCode> promotionCodes;

    @ElementList(name = "taxes", required = false)
    @Namespace(prefix = "order", reference = "http://www.belrevex.com/schema/order/v1")
    public ArrayList<RawTax> taxes;

    // Required, so it must be set before writing or serialization fails.
    @Attribute(name = "selling-point")
    public String sellingPoint;

}
