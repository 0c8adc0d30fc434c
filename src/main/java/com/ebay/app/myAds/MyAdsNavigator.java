package com.ebay.app.myAds;

import android.app.Activity;

import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.userAccount.UserAccountManager;

/**
 * Navigation for My Ads when another screen linked out to it: the user's ads may have changed
 * elsewhere, so the list is loaded again from the server.
 */
public class MyAdsNavigator {
    private static MyAdsNavigator instance;

    public static synchronized MyAdsNavigator getInstance() {
        if (instance == null) {
            instance = new MyAdsNavigator();
        }
        return instance;
    }

    public void handleLinkedOut(Activity activity) {
        if (UserAccountManager.getInstance().isLoggedIn()) {
            MyAdsRepository.getInstance().forceRefresh();
        }
    }
}
