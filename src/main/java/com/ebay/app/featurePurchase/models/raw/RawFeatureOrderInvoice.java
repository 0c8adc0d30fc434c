/*
 * Maps the invoice of an order: a required status attribute, optional id and secure-token
 * attributes, and optional tax and total-price elements whose amounts stay strings.
 */
package com.ebay.app.featurePurchase.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "invoice", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/order/v1", prefix = "order")
public class RawFeatureOrderInvoice {

    @Element(name = "tax", required = false)
    public RawFeatureOrderTax tax;

    @Attribute(name = "id", required = false)
    public String id;

    @Element(name = "total-price", required = false)
    public RawFeatureOrderTotalPrice totalPrice;

    /**
     * The only required member, so an invoice without a status fails to parse.
     */
    @Attribute(name = "status")
    public String status;

    @Attribute(name = "secure-token", required = false)
    public String secureToken;

    @Attribute(name = "secure-token-id", required = false)
    public String secureTokenId;

}
