/*
 * Drawer entry for posting an ad; it passes two extra analytics strings to the parent and sets the
 * analytics category to "PostAdCategory".
 */
package com.ebay.app.common.models;

import com.ebay.app.R;
import com.ebay.app.postAd.activities.PostActivity;

public class PostDrawerMenuItem extends DrawerMenuItem {
    public PostDrawerMenuItem() {
        super(PostActivity.class, R.string.Post, R.drawable.ic_menu_post_24dp, BadgeType.NONE, 0, "PostCTA", "PostAdCTAClicked");
        this.mAnalyticsLabelWhenNotLoggedIn = "Burger";
        this.mAnalyticsCategory = "PostAdCategory";
    }

    /**
     * Always returns PostActivity, whatever the parent stored.
     */
    @Override
    public Class<?> getItemClass() {
        return PostActivity.class;
    }
}
