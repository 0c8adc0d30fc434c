package com.ebay.app.common.models;

import android.app.Activity;

import com.ebay.app.R;
import com.ebay.app.common.activities.WebViewActivity;

/**
 *	Help Centre Page Menu item
 */
public class HelpCentreMenuItem extends DrawerMenuItem {

    /**
     * Constructor.
     * @param activity   - the currently active Activity
     */
    public HelpCentreMenuItem(Activity activity) {
        // The activity is not used. The icon is a fixed drawable, and the helper is static so it
        // can be called in the super arguments.
        super(WebViewActivity.class,
                R.string.HelpCentre,
                getHelpCentreIcon(),
                BadgeType.NONE,
                0
        );
    }

    private static int getHelpCentreIcon() {
        return R.drawable.ic_help_hamburger;
    }
}
