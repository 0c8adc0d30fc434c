/*
 * Builds the feature-confirmation XML that confirms booked features against a payment
 * authorization. A caller fills the booked-feature list and the nested authorization, and Simple
 * XML writes them under a root that uses the feat prefix and also declares the types prefix.
 */
package com.ebay.app.featurePurchase.models.raw;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "feature-confirmation", strict = false)
@NamespaceList(value = {@Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1"),
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")})
@Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
public class RawApplyPurchasedFeaturesRequestBody {
    // Required and not inline, so the entries are wrapped in a features-booked element and a null
    // list makes serialization fail.
    @ElementList(name = "features-booked")
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public ArrayList<RawFeatureBooked> featuresBooked;

    // Required as well, so it must be set before the body is written.
    @Element(name = "payment-authorization")
    public PaymentAuthorization paymentAuthorization;

    @Root(name = "payment-authorization")
    @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")
    public static class PaymentAuthorization {
        /**
         * Both attributes are required, so each must be non-null before writing.
         */
        @Attribute(name = "payment-id")
        public String paymentId;

        @Attribute(name = "payment-provider")
        public String paymentProvider;

        public PaymentAuthorization(String paymentId, String paymentProvider) {
            this.paymentId = paymentId;
            this.paymentProvider = paymentProvider;
        }
    }
}
