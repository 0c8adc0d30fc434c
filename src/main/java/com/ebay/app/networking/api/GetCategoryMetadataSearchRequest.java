package com.ebay.app.networking.api;

/**
 * Metadata request to get the set of field information for search/browse
 *
 */
public class GetCategoryMetadataSearchRequest extends GetCategoryMetadataRequest
{
	public GetCategoryMetadataSearchRequest(String categoryId)
	{
		super(categoryId);
	}
	
	@Override
	protected String getEtagKey()
	{
		return "ads/search-metadata/";
	}
	
	@Override
	protected String getPath()
	{
		// Same string as the ETag key. The URL becomes base + this path + categoryId.
		return "ads/search-metadata/";
	}
}
