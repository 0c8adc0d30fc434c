/*
 * Builds a GET request for reply-to-ad metadata and parses the reply into a Hashtable, closing the
 * stream afterwards.
 */
package com.ebay.app.networking.api;

import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.util.Hashtable;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class GetReplyTemplateRequest extends ClassifiedsApi
{	
	public GetReplyTemplateRequest(String template)
	{
		// Init the request
		init("GET", ApiConfig.getInstance().apiBaseUrl);
		// The template is added to the URL string directly rather than through httpURLParameters;
		// a null template leaves the bare metadata path.
		this.url += "replies/reply-to-ad/metadata";
		
		// Add the template
		if (template!=null) this.url += "?template=" + template;
	}
	
	@SuppressWarnings("unchecked")
	public Hashtable processReply() throws IOException, ParserConfigurationException, SAXException
	{
		// Get the reply template
		Hashtable reply = ResponseParser.parseReplyTemplate(getResultStream());
		
		// Close the stream
		getResultStream().close();
		
		// Return the reply
		return reply;
	}
}
