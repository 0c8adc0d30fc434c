/*
 * Builds a GET request for category suggestions. The URL is the API base URL plus the suggestions
 * path, with provideCategories set to true and the keyword URL-encoded as the q parameter.
 * processReply parses the reply stream into suggestions and closes the stream in a finally block,
 * so the stream is closed even when parsing throws.
 */
package com.ebay.app.networking.api;

import com.ebay.app.config.AppSettings;
import com.ebay.app.model.CategoriesSuggestions;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class GetCategoriesSuggestionRequest extends ClassifiedsApi
{
	private String keyword;
	/**
	 * This value is never sent to the server; it is only handed to the parser when the reply is
	 * read, to cap the number of suggestions.
	 */
	private int resultSize;
	
	public GetCategoriesSuggestionRequest(String keyword, int resultSize)
    {
        init("GET", ApiConfig.getInstance().apiBaseUrl);
        this.url += AppSettings.getInstance().suggestionsPath;
        this.keyword = keyword;
        this.resultSize = resultSize;
        
        httpURLParameters.put("provideCategories", "true");
        httpURLParameters.put("q", URLEncoder.encode(keyword));
    }
	
	@Override
	public CategoriesSuggestions processReply() throws IOException, ParserConfigurationException, SAXException
	{
		// Parse the category suggestions
		CategoriesSuggestions categories;
		try
		{
			categories = ResponseParser.parseCategoriesSuggestions(getResultStream(), resultSize);
		}
		finally
		{
			// Close the stream
			getResultStream().close();
		}
		
		return categories;
	}
	
	public String getKeyword()
	{
		return keyword;
	}
}
