package com.ebay.app.networking.api;

import com.ebay.app.model.Ad;
import com.ebay.app.model.Counter;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class IncrementAdViewCountRequest extends ClassifiedsApi 
{
	private String adId;
	
	public IncrementAdViewCountRequest(Ad ad)
	{
		this(ad.getId());
	}
	
	/**
	 * Sends a PUT with no parameters. Ad "77" gives base + "counters/ads/vip/77".
	 */
	public IncrementAdViewCountRequest(String adId)
	{
		// Init the request
		init("PUT", ApiConfig.getInstance().apiBaseUrl);
		this.adId = adId;
		this.url += "counters/ads/vip/" + adId;
	}
	
	/**
	 * Return the ad id used to generate this request
	 * @return
	 */
	public String getAdId()
	{
		return adId;
	}
	
	/**
	 * Parse the response into the view count value
	 */
	public String processReply() throws IOException, ParserConfigurationException, SAXException
	{
		// Parse the counter
		Counter counter = ResponseParser.parseCounter(getResultStream());
		
		// Close the stream
		getResultStream().close();
		
		// Returns the counter value from the reply as a String.
		return counter.getValue();
	}
}
