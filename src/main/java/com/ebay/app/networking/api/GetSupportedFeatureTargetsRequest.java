/*
 * Builds a parameterless GET request to the features path of the API base URL and parses the reply
 * into a list of feature targets, then closes the stream.
 */
package com.ebay.app.networking.api;

import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class GetSupportedFeatureTargetsRequest extends ClassifiedsApi 
{
	public GetSupportedFeatureTargetsRequest()
	{
		// Init the request
		init("GET", ApiConfig.getInstance().apiBaseUrl);
        this.url += "features";
	}
	
	/**
	 * The raw ArrayList comes straight from the parser, so callers must cast its elements
	 * themselves.
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList processReply() throws IOException, ParserConfigurationException, SAXException
	{
		// Get the feature targets
    	ArrayList features = ResponseParser.parseFeatureTargets(getResultStream());

        // Close the stream
		getResultStream().close();

        return features;
	}
}
