/*
 * Holds one search entry as six strings: an id, a keyword, and a category and a location, each
 * given as a name and an id name. The constructor sets them once, and after that they are only
 * read through the getters.
 */
package com.ebay.app.model;

public class SearchBarRecentSearch {

    private String mRecentSearchId;
    private String mKeyword;
    private String mCategoryName;
    private String mCategoryIdName;
    private String mLocationName;
    private String mLocationIdName;


    /**
     * Stores the arguments as given, nulls included. The four category and location strings share
     * one type, so callers must pass them in exactly this parameter order.
     */
    public SearchBarRecentSearch(String recentSearchId, String keyword, String categoryName, String categoryIdName, String locationName, String locationIdName) {
        mRecentSearchId = recentSearchId;
        mKeyword = keyword;
        mCategoryName = categoryName;
        mCategoryIdName = categoryIdName;
        mLocationName = locationName;
        mLocationIdName = locationIdName;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public String getRecentSearchId() {
        return mRecentSearchId;
    }

    public String getLocationName() {
        return mLocationName;
    }

    public String getCategoryIdName() {
        return mCategoryIdName;
    }

    public String getLocationIdName() {
        return mLocationIdName;
    }
}
