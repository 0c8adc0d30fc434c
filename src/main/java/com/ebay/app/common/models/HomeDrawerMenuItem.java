/*
 * Drawer entry for HomeActivity with a fixed search icon, no badge and a zero count.
 */
package com.ebay.app.common.models;

import com.ebay.app.R;
import com.ebay.app.home.activities.HomeActivity;

public class HomeDrawerMenuItem extends DrawerMenuItem {

    /**
     * Constructor.
     */
    public HomeDrawerMenuItem() {
        super(HomeActivity.class,
                R.string.Home,
                getHomeIcon(),
                BadgeType.NONE,
                0
        );
    }

    /**
     * Static so that it can be called inside the super constructor call.
     */
    private static int getHomeIcon() {
        return  R.drawable.ic_menu_search;
    }
}
