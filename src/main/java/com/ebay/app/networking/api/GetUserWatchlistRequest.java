package com.ebay.app.networking.api;

import com.ebay.app.model.AdList;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.ixmevo.apache.a.s;
import org.ixmevo.apache.a.b.c.l;
import org.ixmevo.apache.a.h.b.a_2;
import org.xml.sax.SAXException;

public class GetUserWatchlistRequest extends ClassifiedsApi
{
	 /**
	  * Uses a default page size of "1000".
	  */
	 public GetUserWatchlistRequest( String offset ) {
		 this( offset, "1000" );
	 }
	 /**
	  * this(false) adds no page, size or fields, so the values set below are the only ones sent.
	  */
	 public GetUserWatchlistRequest( String offset,  String pageSize)
	 {
		// Init the get user watchlist request
        this(false);
        this.httpURLParameters.put("page",  offset);
        this.httpURLParameters.put("size",  pageSize);

        if (ApiConfig.getInstance().supportsFieldSelection) {
            addField("title");
            addField("price");
            addField("ad-address.city");
            addField("ad-address.state");
            addField("pictures");
            addField("category");
            addField("locations");
            addField("start-date-time");
            addField("features-active");
        } else {
            // Make sure the API returns expanded data
            this.httpURLParameters.put("_expanded", "true");
        }
    }
	 
	 /**
	  * 
	  * @param includePaginationParams - whether to add the page and size parameters
	  */
	 public GetUserWatchlistRequest(boolean includePaginationParams) {
		 this(includePaginationParams, false);
	 }
	 
	 /**
	  * Without pagination, no page, size, field list or _expanded flag is sent. With pagination,
	  * page 0 with size 1000 is requested. Where field selection is supported, only "id" is asked
	  * for, plus pictures and price with full details.
	  */
	 public GetUserWatchlistRequest(boolean includePaginationParams, boolean includeFullDetails )
	 {
		// Init the get user watchlist request
        init("GET", ApiConfig.getInstance().apiBaseUrl);

        // Get the user ID
		String userid = ApiConfig.getInstance().useUserId?UserSession.getInstance().getUserId():UserSession.getInstance().getUserName();

		// Add the user ID
        this.url += "users/" + userid + "/watchlist";
        
        if (includePaginationParams) {
        	this.httpURLParameters.put("page",  "0");
        	this.httpURLParameters.put("size",  "1000");
        	
        	// Only request a partial payload when pagination is enabled
        	if (ApiConfig.getInstance().supportsFieldSelection) {
        		addField("id");
        		
        		// With full details, also request pictures and price
        		if (includeFullDetails) {
        			addField("pictures");
        			addField("price");
        		}
        	}
        }
	 }

	 @Override
	 public void addHttpHeaders(l headerInfo)
	 {
		 super.addHttpHeaders(headerInfo);
		 
		 headerInfo.b("X-ECG-Authorization-User", getUserLoginCredentials());
	 }

/**
 * Same 401 handling as GetUserAdsRequest: the session is marked timed out and the request is not
 * retried.
 */
@Override
public boolean onHTTP401(a_2 status_line, s context, InputStream stream )
{
	setSessionTimeoutError();
	
	return false;
}

	/**
	 * A 404 leaves the error code at NoError, so callers do not see it as a failure.
	 */
	public boolean onHTTP404(a_2 statusLine, s context, InputStream stream )
	{
		 // Reset the error code, 404 is not treated as an error
		 setErrorCode(ErrorCode.NoError);
		 
		 // Do not retry the request
		 return false;
	}
	
	/**
	 * Parse the response
	 */
	public AdList processReply() throws IOException, ParserConfigurationException, SAXException
	{
		// Parse the response
		AdList ads = ResponseParser.parseAdList(getResultStream(), false);

		// Close the stream
		getResultStream().close();
		
		// Return the ads
		return ads;
	}
}
