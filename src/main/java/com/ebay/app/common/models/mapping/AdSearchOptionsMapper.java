package com.ebay.app.common.models.mapping;

import android.text.TextUtils;

import com.ebay.app.common.models.AdSearchOptions;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

public class AdSearchOptionsMapper {

	/**
	 * This method will work with the SearchParameters object to add any new parameters which are required for the ad search
	 * @param currentParams The existing search parameters
	 * @param adSearchOptions The ad search options
	 */
	public SearchParameters updateSearchParameters(SearchParameters currentParams, AdSearchOptions adSearchOptions){
		// Starts from currentParams, so any value not overridden below keeps its current setting.
		// An empty keyword, category or location leaves the existing one in place.
		SearchParametersFactory.Builder searchParametersBuilder = new SearchParametersFactory.Builder(currentParams);
		
		if(adSearchOptions != null) {
			
			if (!TextUtils.isEmpty(adSearchOptions.getKeyword()))
				searchParametersBuilder.setKeyword(adSearchOptions.getKeyword());

			if (!TextUtils.isEmpty(adSearchOptions.getCategoryId()))
				searchParametersBuilder.setCategoryId(adSearchOptions.getCategoryId());

			// Now fetch the basic location settings
			if (!TextUtils.isEmpty(adSearchOptions.getLocationId()))
				searchParametersBuilder.setLocationIds(DeviceUtils.toLocationIds(adSearchOptions.getLocationId()));

			// Unlike the text fields, this is always set, so false replaces a current image
			// requirement.
			searchParametersBuilder.setRequireImages(adSearchOptions.isPictureRequired());
		}
		return searchParametersBuilder.build();
	}
}
