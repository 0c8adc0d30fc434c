/*
 * Drawer entry that opens SearchActivity with no badge and the "Burger" analytics label for
 * signed-out users.
 */
package com.ebay.app.common.models;

import com.ebay.app.R;
import com.ebay.app.search.activities.SearchActivity;

public class SearchDrawerMenuItem extends DrawerMenuItem {
    public SearchDrawerMenuItem() {
        super(SearchActivity.class, R.string.Search, R.drawable.ic_menu_search, BadgeType.NONE, 0);
        this.mAnalyticsLabelWhenNotLoggedIn = "Burger";
    }
}
