/*
 * Checks the navigation-bar tutorial: starting it sets the shown flag in StateUtils, and a click
 * on its next-page view starts Home and finishes the tutorial.
 */
package com.ebay.app.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ebay.app.R;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.home.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavBarTutorialActivityTest {

    // J3: the tutorial marks itself shown; its next button opens Home and closes it
    @Test
    public void nextOpensHomeAndTutorialCountsAsShown() {
        // The flag is cleared first so the check below can pass only if the activity set it
        // itself.
        new StateUtils().setNavBarTutorialShown(false);
        NavBarTutorialActivity tutorial = Robolectric.buildActivity(NavBarTutorialActivity.class).setup().get();
        assertTrue(new StateUtils().isNavBarTutorialShown());

        tutorial.findViewById(R.id.navBarTutorialNextPageView).performClick();

        // Home is found as the started intent's component, not through an extra.
        assertEquals(HomeActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }
}
