package com.ebay.app.networking.api;

import com.ebay.app.config.AppSettings;
import com.ebay.app.model.AdList;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.ixmevo.apache.a.s;
import org.ixmevo.apache.a.b.c.l;
import org.ixmevo.apache.a.h.b.a_2;
import org.xml.sax.SAXException;

public class GetUserAdsRequest extends ClassifiedsApi
{
    /**
     * Defaults to page "0", asking for ad IDs only.
     */
    public GetUserAdsRequest()
    {
    	this("0", true);
    }
    
    /**
     * Return the user's ads.
     * @param offset
     * @param getIdOnly -- If set, only return ad ID in the results.
     */
    public GetUserAdsRequest(String offset, boolean getIdOnly)
    {
		// Init the get user ads request
		init("GET", ApiConfig.getInstance().apiBaseUrl);

		// Get the user ID
		String userid = ApiConfig.getInstance().useUserId?UserSession.getInstance().getUserId():UserSession.getInstance().getUserName();
		
        // Add the user to the URL
        this.url += "users/" + userid + "/ads";
        // offset is sent as the "page" parameter. size comes from AppSettings.pageSize.
        this.httpURLParameters.put("page", offset);
        this.httpURLParameters.put("size", Integer.toString(AppSettings.getInstance().pageSize));

        // With field selection an explicit field list is requested. Otherwise the full expanded
        // payload is asked for instead.
        if (ApiConfig.getInstance().supportsFieldSelection) {
            if (getIdOnly) {
                addField("id");
            } else {
                addField("title");
                addField("price");
                addField("pictures");
                addField("category");
                addField("locations");
                addField("creation-date-time");
                addField("start-date-time");
                addField("ad-status");
                addField("rank");
                addField("view-ad-count");
                addField("features-active");
            }
        } else {            
            // Make sure the API returns expanded data
            this.httpURLParameters.put("_expanded", "true");
        }
    }    
    
    @Override
    public void addHttpHeaders(l headerInfo)
    {
		super.addHttpHeaders(headerInfo);
	 
		headerInfo.b("X-ECG-Authorization-User", getUserLoginCredentials());
    }
	 
	 /**
	  * A 401 is recorded as a session timeout and the request is not retried.
	  */
	 @Override
	 public boolean onHTTP401(a_2 statusLine, s context, InputStream stream )
	 {
	    setSessionTimeoutError();
	
	    return false;
	 }
	 
	 /**
	  * Parse the reply into an AdList object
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
