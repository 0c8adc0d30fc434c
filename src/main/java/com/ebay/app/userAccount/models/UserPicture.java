/*
 * Collects a user's logo picture links together with a placement label, for which SRP and VIP are
 * the values defined here. Links are appended in call order with duplicates kept, and the getter
 * returns the live list.
 */
package com.ebay.app.userAccount.models;

import java.util.ArrayList;
import java.util.List;

/**
 * This class stores information of user logo for the post/ad.
 *
 */
public class UserPicture {
    public static final String SRP = "srp";
    public static final String VIP = "vip";

    private List<UserPictureLink> mUserPictureLinks = new ArrayList<>();
    private String mPlacement;

    public List<UserPictureLink> getUserPictureLinks() {
        return mUserPictureLinks;
    }

    public void addUserLogoPictureLink(UserPictureLink userPictureLink) {
        mUserPictureLinks.add(userPictureLink);
    }

    public void setPlacement(String placement) {
        mPlacement = placement;
    }

    public String getPlacement() {
        return mPlacement;
    }
}
