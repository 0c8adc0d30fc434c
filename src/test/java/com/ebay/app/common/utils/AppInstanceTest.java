/*
 * Checks that the Robolectric application is AppInstance, that AppContext returns it, and that the
 * site configs are the Za classes. It also checks that the profiling singleton gains one
 * initialised org id when an activity starts, and another when that activity pauses and stops.
 */
package com.ebay.app.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dalsalio.TrustDefender.TMXProfiling;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig;
import com.ebay.gumtree.za.ZaAppConfig;
import com.ebay.gumtree.za.ZaSponsoredAdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInstanceTest {

    // J1: the manifest's Application starts, sets the site configs and profiles each session
    @Test
    public void applicationStartsWithSiteConfigsAndProfilesEachSession() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppInstance);
        assertSame(app, AppContext.getContext());
        assertTrue(AppConfig.getInstance() instanceof ZaAppConfig);
        assertTrue(SponsoredAdConfig.get() instanceof ZaSponsoredAdConfig);

        // The size is read first because earlier work in the same process may already have added
        // ids; the assertions compare differences, not absolute sizes.
        int before = TMXProfiling.getInstance().getInitializedOrgIds().size();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        List<String> orgIds = TMXProfiling.getInstance().getInitializedOrgIds();
        assertEquals(before + 1, orgIds.size());
        // The newest entry is the configured org id string.
        assertEquals("YOUR_DALSALIO_ORG_ID", orgIds.get(orgIds.size() - 1));

        // Pausing and stopping adds a second entry, so profiling runs when a screen session ends
        // as well as when it starts.
        screen.pause().stop();
        assertEquals(before + 2, TMXProfiling.getInstance().getInitializedOrgIds().size());
    }
}
