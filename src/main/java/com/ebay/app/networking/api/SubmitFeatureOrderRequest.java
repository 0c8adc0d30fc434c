/*
 * Submits an order for purchasable features over a secure POST to the orders endpoint.
 * generateXMLContent builds the body from each feature's XML followed by the payment method's XML,
 * and getMessageContent hands that string on with the UTF-8 charset name. processReply parses the
 * reply into an Order, stores it for getOrder and closes the result stream. A 401 reply records a
 * session-timeout error instead.
 */
package com.ebay.app.networking.api;

import com.ebay.app.model.purchases.Order;
import com.ebay.app.model.purchases.PaymentMethodBase;
import com.ebay.app.model.purchases.PurchasableFeature;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.ixmevo.apache.a.k_2;
import org.ixmevo.apache.a.s;
import org.ixmevo.apache.a.b.c.l;
import org.ixmevo.apache.a.g.h;
import org.ixmevo.apache.a.h.b.a_2;
import org.xml.sax.SAXException;

public class SubmitFeatureOrderRequest extends ClassifiedsApi {
	private ArrayList features;
	private PaymentMethodBase method;
	private String redirectURL;
	
	private Order order;
	
	public SubmitFeatureOrderRequest(ArrayList features , PaymentMethodBase method){
		this(features,method,null);
	}
	
	public SubmitFeatureOrderRequest(ArrayList features , PaymentMethodBase method , String redirectURL){
        initSecure("POST", ApiConfig.getInstance().baseUrl);
        url += "orders";

		this.features = features;
		this.method = method;
		// When no redirect is given the field stays null, and that null is what method.getXML
		// receives.
		if(redirectURL != null)
			this.redirectURL = redirectURL;
	}

    private String generateXMLContent()
    {
        StringBuilder builder = commonXMLAttributes("order:order-request", null);
        if ((this.features != null) && (this.features.size() > 0))
        {
            builder.append("<order:order-items>");
            Iterator iterator = this.features.iterator();
            while (true)
            {
                if (!iterator.hasNext())
                {
                    builder.append("</order:order-items>");
                    break;
                }
                // Every element of the raw list must be a PurchasableFeature, otherwise this cast
                // throws ClassCastException.
                PurchasableFeature feature = (PurchasableFeature)iterator.next();
                builder.append(feature.getXML());
            }
        }
        // Payment XML always comes after the items and before the closing tag, carrying the
        // redirect URL through.
        builder.append(this.method.getXML(this.redirectURL));
        builder.append("</order:order-request>");
        return builder.toString();
    }

    public void addHttpHeaders(l request)
    {
        super.addHttpHeaders(request);
        request.b("X-ECG-Authorization-User", getUserLoginCredentials());
        request.b("Content-Type", "application/xml");
    }
	
	public ArrayList getFeatures(){
		return features;
	}

    public k_2 getMessageContent()
    {
        return new h(generateXMLContent(), "UTF-8");
    }
	
	public PaymentMethodBase getMethod(){
		return method;
	}
	
	public Order getOrder(){
		return order;
	}

    public boolean onHTTP401(a_2 request, s response, InputStream stream)
    {
        setSessionTimeoutError();
        return false;
    }

    public Order processReply()
            throws IOException, ParserConfigurationException, SAXException
    {
        // The parsed order is kept in the field, so getOrder returns null until processReply has
        // run.
        order = ResponseParser.parseOrder(getResultStream());
        getResultStream().close();
        return order;
    }
}
