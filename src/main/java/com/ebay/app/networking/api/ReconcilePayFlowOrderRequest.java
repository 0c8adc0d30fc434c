/*
 * Reports the outcome of a card payment, held in a PayFlowOrder, to payments/reconcile with a POST
 * set up through initSecure, and parses the reply into an Order. The constructor stores the card
 * method, the payment result and the order id. generateXMLContent turns them into the body,
 * passing each value through escapeXml. processReply reads httpStatus to choose between the error
 * parser and the order parser. It keeps the result so getOrder can return it later.
 */
package com.ebay.app.networking.api;

import com.ebay.app.model.purchases.CreditCardPaymentMethod;
import com.ebay.app.model.purchases.Order;
import com.ebay.app.model.purchases.PayFlowOrder;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.ixmevo.apache.a.g.h;
import org.ixmevo.apache.a.h.b.a_2;
import org.ixmevo.apache.a.k_2;
import org.ixmevo.apache.a.s;
import org.xml.sax.SAXException;

public class ReconcilePayFlowOrderRequest extends ClassifiedsApi {
	
	private PayFlowOrder payFlowOrder;
	private CreditCardPaymentMethod cardMethod;
	private Order capiOrder;
	private String capiOrderId;
	
	public ReconcilePayFlowOrderRequest(CreditCardPaymentMethod cardMethod, PayFlowOrder payFlowOrder, String capiOrderId) {
		this.payFlowOrder = payFlowOrder;
		this.cardMethod = cardMethod;
		this.capiOrderId = capiOrderId;
		String method = "POST";
		// initSecure is used here instead of init, and the path is appended after it so that it
		// extends the url it sets.
		initSecure(method, ApiConfig.getInstance().baseUrl);
		url += "payments/reconcile";
	}
	
	@Override
	public void addHttpHeaders(org.ixmevo.apache.a.b.c.l aRequest) {
		super.addHttpHeaders(aRequest);
		aRequest.b("X-ECG-Authorization-User", getUserLoginCredentials());
		aRequest.b("Content-Type", "application/xml");
	}
	
	@Override
	public k_2 getMessageContent() {
		String requestString = generateXMLContent();
		h stringEntity = new h(requestString, "UTF-8");
		return stringEntity;
	}
	
	private String generateXMLContent() {
		StringBuilder builder = new StringBuilder();
		builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
		// With a null payFlowOrder the body is only the XML declaration, with no payment-request
		// element.
		if (payFlowOrder != null) {
			builder
					.append(
							"<payment-request xmlns=\"http://www.marketplace.example/schema/payment/v1\" order-id=\"")
					.append(escapeXml(capiOrderId)).append("\">").append("<payment-method id=\"")
					.append(escapeXml(cardMethod.getId())).append("\" type=\"").append(escapeXml(cardMethod.getType()))
					.append("\" name=\"").append(escapeXml(cardMethod.getName())).append("\">").append(
							"<payflow-response>").append("<result>").append(escapeXml(payFlowOrder.getResult()))
					.append("</result>");
			// pnref, ppref and last-four-card-digits are left out when null. Result, ponum and
			// redirect-url are written whenever the payment-request element is, and a null among
			// them becomes the text "null" through escapeXml.
			if (payFlowOrder.getPnRef() != null)
				builder.append("<pnref>").append(escapeXml(payFlowOrder.getPnRef())).append("</pnref>");
			if (payFlowOrder.getPpRef() != null)
				builder.append("<ppref>").append(escapeXml(payFlowOrder.getPpRef())).append("</ppref>");
			builder.append("<ponum>").append(escapeXml(payFlowOrder.getPoNum())).append("</ponum>");
			if (payFlowOrder.getAcctNumber() != null)
				builder.append("<last-four-card-digits>").append(escapeXml(payFlowOrder.getAcctNumber()))
						.append("</last-four-card-digits>");
			// save-credit-card is written only when the card is to be saved; leaving it out stands
			// for false.
			if (payFlowOrder.isSavedCard()) {
				builder.append("<save-credit-card>true</save-credit-card>");
			}
			builder.append("<redirect-url>").append(escapeXml(payFlowOrder.getRedirectUrl())).append(
					"</redirect-url>").append("</payflow-response>").append("</payment-method>")
					.append("</payment-request>");
		}
		return builder.toString();
	}
	
	/**
	 * String.valueOf turns null into "null". The ampersand is replaced first, so the entities
	 * added by the later replacements are not escaped again. Example: a<b & "c" becomes a&lt;b
	 * &amp; &quot;c&quot;.
	 */
	private static String escapeXml(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	@Override
	public boolean onHTTP401(a_2 httprequest, s httpresponse, InputStream entity) {
		setSessionTimeoutError();
		return false;
	}
	
	/**
	 * Returns false for a 400; processReply handles the 400 body separately by checking
	 * httpStatus.
	 */
	public boolean onHTTP400(a_2 httprequest, s httpresponse, InputStream entity) {
		return false;
	}
	
	@Override
	public Order processReply() throws IOException, ParserConfigurationException, SAXException {
		try {
			// A 400 is read with parseOrderErrorResponse; any other status is read as a normal
			// order.
			if (httpStatus == 400) {
				capiOrder = ResponseParser.parseOrderErrorResponse(getResultStream());
			} else {
				capiOrder = ResponseParser.parseOrder(getResultStream());
			}
		} finally {
			getResultStream().close();
		}
		// The order is also kept in capiOrder, so getOrder returns null until processReply has
		// run.
		return capiOrder;
	}
	
	public Order getOrder() {
		return capiOrder;
	}
	
	public PayFlowOrder getPayFlowOrder() {
		return payFlowOrder;
	}

}
