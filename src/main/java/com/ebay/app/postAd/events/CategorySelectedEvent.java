package com.ebay.app.postAd.events;

/**
 * A category was picked for the ad being posted; extraSelected tells whether to track the pick.
 */
public class CategorySelectedEvent {
    private final String categoryId;
    private final boolean extraSelected;

    public CategorySelectedEvent(String categoryId, boolean extraSelected) {
        this.categoryId = categoryId;
        this.extraSelected = extraSelected;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public boolean shouldTrack() {
        return extraSelected;
    }
}
