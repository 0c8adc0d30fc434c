/*
 * Plain record of one stripe in a user's list: owner, type, title, sub-id and position. Only the
 * position can change after construction.
 */
package com.ebay.app.model.stripes;

import com.ebay.app.model.stripes.StripeData.StripeType;

public class UserStripe {

    private String mUsername;
    private StripeType mStripeType;
    private String mTitle;
    private String mSubId;
    private int mUserOrder;

    /**
     * Marks a record whose position has not been assigned yet; the repository renumbers positions
     * from 0.
     */
    public static final int UNKNOWN_USER_ORDER = -1;

    /**
     * Creates a default entry for a stripe type with no user, title or sub-id.
     */
    public UserStripe(StripeType stripeType) {
        this(null, stripeType, null, null, UNKNOWN_USER_ORDER);
    }

    public UserStripe(final String username, final StripeType stripeType, final String title, final String subId, int userOrder) {
        mUsername = username;
        mStripeType = stripeType;
        mTitle = title;
        mSubId = subId;
        mUserOrder = userOrder;
    }

    public StripeType getStripeType() {
        return mStripeType;
    }

    public String getSubId() {
        return mSubId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getUserOrder() {
        return mUserOrder;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUserOrder(final int order) {
        mUserOrder = order;
    }
}
