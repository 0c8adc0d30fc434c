package com.ebay.app.networking.api;

import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class GetSupportedFeaturesRequest extends ClassifiedsApi 
{
	private String locationId;
	private String categoryId;
	private String targetId;
	private String target;
	
	/**
	 * The IDs must be assigned before init(target), which reads them to decide which parameters to
	 * send.
	 */
	public GetSupportedFeaturesRequest(String target, String locationId, String categoryId, String targetId)
	{
		this.locationId = locationId;
		this.categoryId = categoryId;
		this.targetId = targetId;
		
		// Init the request
		init(target);
	}
	
	/**
	 * Overloads the inherited init. A null ID is omitted, so ("ad", null, "5", null) requests
	 * features/ad with only categoryId=5.
	 */
	private void init(String target)
	{
		// Init the request
		init("GET", ApiConfig.getInstance().apiBaseUrl);
		this.target = target;
        this.url += "features/" + target;
        
        // Add parameters for location, category and target if they exist
        if (locationId!=null) httpURLParameters.put("locationId", locationId);
        if (categoryId!=null) httpURLParameters.put("categoryId", categoryId);
		if (targetId!=null) httpURLParameters.put("targetId", targetId);
	}
	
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
	
	/**
	 * Get the target
	 * @return
	 */
	public String getTarget()
	{
		return target;
	}
	
	/**
	 * Get the target id used to generate this request
	 * @return
	 */
	public String getTargetId()
	{
		return targetId;
	}
	
	@SuppressWarnings("rawtypes")
	public ArrayList processReply() throws IOException, ParserConfigurationException, SAXException
	{
		// Get the supported features
    	ArrayList features = ResponseParser.parseFeatures(getResultStream());

        // Close the stream
		getResultStream().close();

        return features;
	}
}
