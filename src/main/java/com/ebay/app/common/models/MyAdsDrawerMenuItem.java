/*
 * Drawer entry that opens MyAdsActivity with no badge, tagging analytics with "Burger" when the
 * user is not signed in.
 */
package com.ebay.app.common.models;

import com.ebay.app.R;
import com.ebay.app.myAds.activities.MyAdsActivity;

public class MyAdsDrawerMenuItem extends DrawerMenuItem {
    public MyAdsDrawerMenuItem() {
        super(MyAdsActivity.class, R.string.MyAds, R.drawable.ic_menu_myads, BadgeType.NONE, 0);
        this.mAnalyticsLabelWhenNotLoggedIn = "Burger";
    }
}
