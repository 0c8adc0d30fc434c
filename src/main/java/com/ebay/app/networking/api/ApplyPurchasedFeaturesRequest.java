/*
 * Sends an authenticated XML POST to features/ad/{adId} that confirms purchased features for an ad
 * and ties them to a payment. The URL is fixed in the constructor from the ad id. The body is
 * built anew on each getMessageContent call, from the feature list, the order id and the payment
 * method type. The reply body is closed unread, and a 401 records a session timeout.
 */
package com.ebay.app.networking.api;

import com.ebay.app.model.Ad;
import com.ebay.app.model.purchases.Order;
import com.ebay.app.model.purchases.PaymentMethodBase;
import com.ebay.app.model.purchases.PurchasableFeature;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.ixmevo.apache.a.k_2;
import org.ixmevo.apache.a.s;

public class ApplyPurchasedFeaturesRequest extends ClassifiedsApi {
    private Ad ad;
    private Order order;
    private PaymentMethodBase paymentMethod;
    private ArrayList purchasableFeatures;

    public ApplyPurchasedFeaturesRequest(final Ad ad, final Order order, final PaymentMethodBase paymentMethod, final ArrayList purchasableFeatures) {
        this.ad = ad;
        this.order = order;
        this.purchasableFeatures = purchasableFeatures;
        this.paymentMethod = paymentMethod;
        this.init(order);
    }

    /**
     * Builds a feat:feature-confirmation document. The features-booked block appears only for a
     * non-empty list, while the payment-authorization element is always written, so order and
     * paymentMethod are read on every call.
     */
    private String generateXMLContent() {
        final StringBuilder commonXMLAttributes = ClassifiedsApi.commonXMLAttributes("feat:feature-confirmation", null);
        if (this.purchasableFeatures != null && this.purchasableFeatures.size() > 0) {
            commonXMLAttributes.append("<feat:features-booked>");
            for (final PurchasableFeature purchasableFeature : (ArrayList<PurchasableFeature>)this.purchasableFeatures) {
                commonXMLAttributes.append("<feat:feature-booked group=\"").append(purchasableFeature.getFeatureGroup()).append("\" name=\"").append(purchasableFeature.getName()).append("\">");
                commonXMLAttributes.append("<feat:option>");
                // Duration is written only when both the value and its unit are set; a feature
                // with neither still gets an empty feat:option element.
                if (purchasableFeature.getDuration() != null && purchasableFeature.getDurationUnit() != null) {
                    commonXMLAttributes.append("<feat:feature-duration>");
                    commonXMLAttributes.append("<types:value>").append(purchasableFeature.getDuration()).append("</types:value>");
                    commonXMLAttributes.append("<types:period><types:value>").append(purchasableFeature.getDurationUnit()).append("</types:value></types:period>");
                    commonXMLAttributes.append("</feat:feature-duration>");
                }
                // The price likewise needs both the currency code and the amount.
                if (purchasableFeature.getCurrencyCode() != null && purchasableFeature.getAmount() != null) {
                    commonXMLAttributes.append("<feat:feature-price>");
                    commonXMLAttributes.append("<currency-iso-code>").append("<types:value>").append(purchasableFeature.getCurrencyCode()).append("</types:value>").append("</currency-iso-code>");
                    commonXMLAttributes.append("<amount>").append(purchasableFeature.getAmount()).append("</amount>");
                    commonXMLAttributes.append("</feat:feature-price>");
                }
                commonXMLAttributes.append("</feat:option>");
                commonXMLAttributes.append("</feat:feature-booked>");
            }
            commonXMLAttributes.append("</feat:features-booked>");
        }
        // Example: order id 7 with payment type P gives <feat:payment-authorization payment-id="7"
        // payment-provider="P"/>.
        commonXMLAttributes.append("<feat:payment-authorization payment-id=\"").append(this.order.getId()).append("\" payment-provider=\"").append(this.paymentMethod.getType()).append("\"/>");
        commonXMLAttributes.append("</feat:feature-confirmation>");
        return commonXMLAttributes.toString();
    }

    /**
     * Reads the ad id, so ad must already be assigned, as the constructor does before calling
     * this.
     */
    private void init(final Order order) {
        this.init("POST", ApiConfig.getInstance().baseUrl);
        this.url += "features/ad/" + this.ad.getId();
    }

    @Override
    public void addHttpHeaders(final org.ixmevo.apache.a.b.c.l request) {
        // The base class headers are added before the user credential and XML content-type pairs.
        super.addHttpHeaders(request);
        request.b("X-ECG-Authorization-User", this.getUserLoginCredentials());
        request.b("Content-Type", "application/xml");
    }

    /**
     * Regenerates the XML from the current fields each time it is called.
     */
    @Override
    public k_2 getMessageContent() {
        return new org.ixmevo.apache.a.g.h(this.generateXMLContent(), "UTF-8");
    }

    @Override
    public boolean onHTTP401(final org.ixmevo.apache.a.h.b.a_2 connection, final s response, final InputStream inputStream) {
        // Records a session timeout error and returns false.
        this.setSessionTimeoutError();
        return false;
    }

    @Override
    public Void processReply() throws IOException {
        // No reply data is used, so the stream is closed and null is returned.
        this.getResultStream().close();
        return null;
    }
}
