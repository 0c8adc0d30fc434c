/*
 * Holds the options for one ad search as a plain mutable bean, with one getter and setter per
 * field and no validation or derived values. Unset fields keep Java defaults (null strings, zero
 * numbers, false flags), so callers set only the options they need.
 */
package com.ebay.app.common.models;

public class AdSearchOptions {

    private String mKeyword;
    /**
     * Page and size stay 0 until set, and any int is accepted, including negatives.
     */
    private int mPage;
    private String mCategoryId;
    private String mLocationId;
    /**
     * Held as one string rather than a list, so combining several ids is left to callers.
     */
    private String mUserIds;
    private int mSize;
    private boolean mIncludeTopAds;
    private boolean mPictureRequired;
    private String mSortType;
    private String mHistograms;

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        this.mPage = page;
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        this.mSize = size;
    }

    public String getLocationId() {
        return mLocationId;
    }

    public void setLocationId(String locationId) {
        this.mLocationId = locationId;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(String categoryId) {
        this.mCategoryId = categoryId;
    }

    public String getUserIds() {
        return mUserIds;
    }

    /**
     * The parameter shadows the field of the same name, so the this prefix is what makes the
     * assignment reach the field.
     */
    public void setUserIds(String mUserIds) {
        this.mUserIds = mUserIds;
    }

    public boolean isIncludeTopAds() {
        return mIncludeTopAds;
    }

    public void setIncludeTopAds(boolean mIncludeTopAds) {
        this.mIncludeTopAds = mIncludeTopAds;
    }

    public boolean isPictureRequired() {
        return mPictureRequired;
    }

    public void setPictureRequired(boolean mPictureRequired) {
        this.mPictureRequired = mPictureRequired;
    }

    public String getSortType() {
        return mSortType;
    }

    public void setSortType(String mSortType) {
        this.mSortType = mSortType;
    }

    public String getHistograms() {
        return mHistograms;
    }

    public void setHistograms(String mHistograms) {
        this.mHistograms = mHistograms;
    }
}
