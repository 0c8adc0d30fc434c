package com.ebay.app.networking.api;

import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.ixmevo.apache.a.b.c.l;
import org.xml.sax.SAXException;

public class GetSupportedPaymentTypesRequest extends ClassifiedsApi 
{
	private String locationId;
	private String categoryId;
	
	/**
	 * No location or category, so no filter parameters are sent.
	 */
	public GetSupportedPaymentTypesRequest()
	{
		this(null, null);
	}
	
	public GetSupportedPaymentTypesRequest(String locationId, String categoryId)
	{
		// Init the request over a secure connection
		initSecure("GET", ApiConfig.getInstance().apiBaseUrl);
		
		// Store the location and category
		this.locationId = locationId;
		this.categoryId = categoryId;
		
		this.url += "payments/supports";
        
        // Add parameters for location and category if they both exist
        if ((locationId != null) && (categoryId!=null)) {
            // Both IDs are required. If either is null neither is sent, though the getters still
            // return the stored values.
            httpURLParameters.put("locationId", locationId);
            httpURLParameters.put("categoryId", categoryId);
        }
	}
	
    @Override
    public void addHttpHeaders(l headerInfo)
    {
		super.addHttpHeaders(headerInfo);
	 
		headerInfo.b("X-ECG-Authorization-User", getUserLoginCredentials());
    }

	/**
	 * Return the category used to generate this request
	 * @return
	 */
	public String getCategoryId()
	{
		return categoryId;
	}

	/**
	 * Return the location used to generate this request
	 * @return
	 */
	public String getLocationId()
	{
		return locationId;
	}
	
	@SuppressWarnings("rawtypes")
	public ArrayList processReply() throws IOException, ParserConfigurationException, SAXException
	{
		// Get the payment types
    	ArrayList paymentTypes = ResponseParser.parsePaymentTypes(getResultStream());

        // Close the stream
		getResultStream().close();

        return paymentTypes;
	}
}
