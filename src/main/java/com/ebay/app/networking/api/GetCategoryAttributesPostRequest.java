/*
 * Metadata request for posting an ad: it uses the ads/metadata/ path, reports attribute as its
 * ETag key, and makes the base parser treat the reply as post metadata.
 */
package com.ebay.app.networking.api;

import com.ebay.app.model.Ad;

public class GetCategoryAttributesPostRequest extends GetCategoryMetadataRequest
{
	public GetCategoryAttributesPostRequest(String categoryId)
	{
		super(categoryId);
	}
	
	public GetCategoryAttributesPostRequest(Ad ad)
	{
		super(ad);
	}
	
	@Override
	protected boolean getPost()
	{
		return true;
	}
	
	/**
	 * Override the etag key to generate
	 * @return
	 */
	@Override
	protected String getEtagKey()
	{
		return "attribute";
	}
	
	/**
	 * The base constructor calls this before this object's fields are set, so it must return a
	 * constant.
	 */
	@Override
	protected String getPath()
	{
		return "ads/metadata/";
	}
}
