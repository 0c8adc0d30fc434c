package com.ebay.app.common.config;

/** Context of the ad being reported: its category picks the flag reasons. */
public class ReportAdConfig {
    private String mCategoryId;

    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }

    public String getCategoryId() {
        return mCategoryId;
    }
}
