package com.ebay.app.networking.api;

import com.ebay.app.data.db.EtagStore;
import com.ebay.app.model.Ad;
import com.ebay.app.model.CategoryMetadata;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.ixmevo.apache.a.s;
import org.ixmevo.apache.a.b.c.l;
import org.ixmevo.apache.a.h.b.a_2;
import org.xml.sax.SAXException;

public class GetCategoryMetadataRequest extends ClassifiedsApi
{
	protected String categoryId;
	protected Ad ad;
	
	/**
	 * Make GET request with both etag and cache headers
	 * @param categoryId
	 */
	public GetCategoryMetadataRequest(String categoryId)
	{
		// Store the category ID
		this.categoryId = categoryId;
		
		// Init the request
		init("GET", ApiConfig.getInstance().apiBaseUrl);
        // getPath() is overridable and runs during construction, so overrides must not read
        // subclass fields. The ETag is looked up only after the URL is complete, because it is
        // keyed by the full URL string.
        this.url += getPath() + categoryId;
        
        // Retrieve the ETag for this URL and store it
        setEtag(new EtagStore().getEtag(getURLString()));
	}
	
	/**
	 * Reuses the ad's category and keeps the ad for getAd(). ad must not be null.
	 */
	public GetCategoryMetadataRequest(Ad ad)
	{
		this(ad.getCategoryId());
		
		this.ad = ad;
	}
	
	@Override
	public void addHttpHeaders(l headerInfo)
	{
		super.addHttpHeaders(headerInfo);
		headerInfo.b("Cache-Control", "no-store");
	}
	
	/**
	 * Return a null path, should not be used by this class
	 * @return
	 */
	protected String getPath()
	{
		return null;
	}
	
	/**
	 * Return false - this isn't a post request in this class
	 * @return
	 */
	protected boolean getPost()
	{
		return false;
	}
	
	/**
	 * Get the request category id
	 * @return
	 */
	public String getCategoryId()
	{
		return categoryId;
	}
	
	/**
	 * Get the Ad (if one was used to create this object)
	 * @return
	 */
	public Ad getAd()
	{
		return ad;
	}
	
	/**
	 * Return a null key in this class
	 * @return
	 */
	protected String getEtagKey()
	{
		return null;
	}
	
	/**
	 * A 304 is not treated as an error. As in the other handlers here, returning false means the
	 * request is not retried.
	 */
	public boolean onHTTP304(a_2 statusLine, s context, InputStream stream)
	{	
		// Reset the error code to no error
		setErrorCode(ErrorCode.NoError);
		
		return false;
	}
	
	/**
	 * getPost() is passed to the parser, so a subclass changes how the same reply is read.
	 */
	@Override
	public CategoryMetadata processReply() throws IOException, ParserConfigurationException, SAXException
	{
		// Get the category metadata
		CategoryMetadata meta;
		try
		{
			meta = ResponseParser.parseCategoryMetadata(categoryId, getResultStream(), getPost());
		}
		finally
		{
			// Close the stream
			getResultStream().close();
		}
		
		return meta;
	}
}
