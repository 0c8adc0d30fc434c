/*
 * Sends credit card details as form-encoded name=value pairs to the PayFlow URL from AppSettings,
 * and turns the reply's Location header into a PayFlowOrder. The constructor sets the method, URL
 * and empty header and parameter maps directly instead of calling init. The body combines the
 * order's invoice secure token and token id with the card fields. A 302 saves user credentials, a
 * 401 records a session-timeout error, and processReply reads the redirect target from the result
 * headers.
 */
package com.ebay.app.networking.api;

import android.text.TextUtils;

import com.ebay.app.config.AppSettings;
import com.ebay.app.model.purchases.CreditCardPaymentMethod;
import com.ebay.app.model.purchases.Order;
import com.ebay.app.model.purchases.PayFlowOrder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ixmevo.apache.a.e_2;
import org.ixmevo.apache.a.k_2;
import org.ixmevo.apache.a.s;

public class PayFlowRequest extends ClassifiedsApi {

    private Order order;
    private CreditCardPaymentMethod creditCard;

    public PayFlowRequest(CreditCardPaymentMethod creditCard, Order order) {
        this.order = order;
        this.creditCard = creditCard;
        // No API base URL or path is appended; the configured URL is used as it stands.
        this.httpHeaders = new HashMap<String, String>();
        this.httpURLParameters = new HashMap<String, String>();
        this.httpMethod = "POST";
        this.url = AppSettings.getInstance().payFlowUrl;
    }

    private static final String SECURE_TOKEN = "SECURETOKEN";
    private static final String SECURE_TOKEN_ID = "SECURETOKENID";
    private static final String CARDNUM = "CARDNUM";
    private static final String EXPMONTH = "EXPMONTH";
    private static final String EXPYEAR = "EXPYEAR";
    private static final String CVV2 = "CVV2";
    /**
     * This constant is already a full name=value pair, so it is added without a separator.
     */
    private static final String SAVEDCC = "USER2=savecc";
    private static final String LOCATION_HEADER = "Location";


    private String generateContent() {
        List<String> nvps = new ArrayList<String>();
        // The save-card pair, when present, comes first in the joined body.
        if (creditCard.getSaveCard()) {
            nvps.add(SAVEDCC);
        }
        nvps.add(SECURE_TOKEN + "=" + order.getInvoiceSecureToken());
        nvps.add(SECURE_TOKEN_ID + "=" + order.getInvoiceSecureTokenId());
        // Whitespace is removed from the card number, so "4111 1111" is sent as "41111111".
        nvps.add(CARDNUM + "=" + creditCard.getCardNumber().replaceAll("\\s+", ""));
        nvps.add(EXPMONTH + "=" + creditCard.getExpirationMonth());
        String expYear = creditCard.getExpirationYear();
        // Only the last two characters of the year are sent, so a four-character year "1234"
        // becomes "34". A year shorter than two characters makes substring throw.
        nvps.add(EXPYEAR + "=" + creditCard.getExpirationYear().substring(expYear.length() - 2, expYear.length()));
        nvps.add(CVV2 + "=" + creditCard.getVerificationCode());
        // Example result:
        // "SECURETOKEN=x&SECURETOKENID=y&CARDNUM=...&EXPMONTH=...&EXPYEAR=34&CVV2=...".
        return TextUtils.join("&", nvps);
    }

    @Override
    public void addHttpHeaders(org.ixmevo.apache.a.b.c.l requestHeaders) {
        // The superclass is not called here, so Content-Type is the only header this method adds.
        requestHeaders.b("Content-Type", "application/x-www-form-urlencoded");
    }

    public CreditCardPaymentMethod getCreditCard() {
        return creditCard;
    }

    @Override
    public k_2 getMessageContent() {
        return new org.ixmevo.apache.a.g.h(generateContent(), "UTF-8");
    }

    public Order getOrder() {
        return order;
    }

    public boolean onHTTP302(org.ixmevo.apache.a.h.b.a_2 statusLine, s httpResponse, InputStream inputStream) {
        return saveUserCredentials(httpResponse);
    }

    @Override
    public boolean onHTTP401(org.ixmevo.apache.a.h.b.a_2 statusLine, s httpResponse, InputStream inputStream) {
        // A 401 is turned into a session-timeout error, and the method returns false.
        setSessionTimeoutError();
        return false;
    }

    @Override
    public PayFlowOrder processReply() {
        PayFlowOrder payFlowOrder = null;
        // With no result headers the method returns null, and callers must handle that.
        if (resultHeaders == null || resultHeaders.length == 0) {
            return payFlowOrder;
        }
        for (e_2 header : resultHeaders) {
            // The header name must match "Location" exactly, including case. The first match wins,
            // and the value from d() becomes the order's URL.
            if (header.c().equals(LOCATION_HEADER)) {
                String payFlowUrl = header.d();
                payFlowOrder = new PayFlowOrder(payFlowUrl);
                break;
            }
        }
        return payFlowOrder;
    }
}
