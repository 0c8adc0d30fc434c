package com.ebay.app.userAccount.models;

import java.util.ArrayList;
import java.util.List;

/** The logo pictures a user shows on their ads (one per placement). */
public class UserLogos {
    private List<UserPicture> mUserPictures = new ArrayList<>();

    public List<UserPicture> getUserPictures() {
        return mUserPictures;
    }

    public void setUserLogoPictures(List<UserPicture> userPictures) {
        mUserPictures = userPictures;
    }
}
