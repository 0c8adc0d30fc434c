/*
 * Drawer entry that opens FavoritesActivity with a numeric badge starting at zero and a
 * not-logged-in analytics label; its icon is not fixed but looked up from the current activity's
 * theme.
 */
package com.ebay.app.common.models;

import android.app.Activity;
import android.util.TypedValue;

import com.ebay.app.R;
import com.ebay.app.favorites.activities.FavoritesActivity;

/**
 *	Favorites Drawer Menu item
 */
public class FavoritesDrawerMenuItem extends DrawerMenuItem {

    /**
     * Constructor.
     * @param activity   - the currently active Activity
     */
    public FavoritesDrawerMenuItem(Activity activity) {
        // The drawable is passed as 0 here because the theme lookup is an instance method and
        // cannot run before super; the real id is assigned just below.
        super(FavoritesActivity.class,
                R.string.Favorites,
                0,
                BadgeType.NUMERIC,
                0
        );

        // Set directly on the protected base field, since the base constructor only takes the
        // logged-in label and click event.
        super.mAnalyticsLabelWhenNotLoggedIn = "Burger";
        super.mDrawable = getFavoritesIcon(activity);
    }

    private int getFavoritesIcon(Activity activity) {
        TypedValue typedValue = new TypedValue();
        // Resolving with the last argument true follows references, so resourceId ends up holding
        // the drawable id that the theme attribute points to.
        activity.getTheme().resolveAttribute(R.attr.favoritesIconDrawer, typedValue, true);
        return typedValue.resourceId;
    }

}
