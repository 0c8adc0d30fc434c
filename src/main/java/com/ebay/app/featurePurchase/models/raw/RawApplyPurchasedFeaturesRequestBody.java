package com.ebay.app.featurePurchase.models.raw;

import java.util.ArrayList;

import org.simpleframework.xml.a;
import org.simpleframework.xml.c;
import org.simpleframework.xml.e;
import org.simpleframework.xml.j;
import org.simpleframework.xml.k;
import org.simpleframework.xml.n;

/**
 * Root "feature-confirmation" declares the feat and types prefixes for everything nested beneath
 * it.
 */
@n(a = "feature-confirmation", b = false)
@k(a = {@j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1"),
        @j(b = "types", a = "http://www.belrevex.com/schema/types/v1")})
@j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
public class RawApplyPurchasedFeaturesRequestBody {
    // Entries are RawFeatureBooked, which also sits in the feat namespace.
    @e(a = "features-booked")
    @j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
    public ArrayList<RawFeatureBooked> featuresBooked;

    @c(a = "payment-authorization")
    public PaymentAuthorization paymentAuthorization;

    // "payment-authorization" here matches the element name the outer field gives it.
    @n(a = "payment-authorization")
    @j(b = "feat", a = "http://www.belrevex.com/schema/feature/v1")
    public static class PaymentAuthorization {
        @a(a = "payment-id")
        public String paymentId;

        @a(a = "payment-provider")
        public String paymentProvider;

        /**
         * This is the only constructor, so Java supplies no no-argument one and callers must pass
         * both id and provider.
         */
        public PaymentAuthorization(String paymentId, String paymentProvider) {
            this.paymentId = paymentId;
            this.paymentProvider = paymentProvider;
        }
    }
}
