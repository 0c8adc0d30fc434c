/*
 * Checks that a location result delivered to the browse screen updates the shared location and
 * posts a BrowseLocationEvent. The test object subscribes itself to the default EventBus only
 * around the onActivityResult call, collecting location ids in seen, so only events posted by that
 * call are counted.
 */
package com.ebay.app.search.browse.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.ebay.app.TestSupport;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.search.browse.events.BrowseLocationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BrowseActivityTest {
    /**
     * JUnit creates a new test instance for each test, so this list starts empty.
     */
    private final List<String> seen = new ArrayList<>();

    @Subscribe
    public void onEvent(BrowseLocationEvent event) {
        seen.add(event.getLocationId());
    }

    // J14: the location search's result (request 15) sets the location and tells the browse screen
    @Test
    public void locationResultIsPosted() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            LocationManager.getInstance().load();
            BrowseActivity activity = Robolectric.buildActivity(BrowseActivity.class).setup().get();
            // Registering after setup keeps events from creating the screen out of seen.
            // Unregistering right after the call leaves the bus holding no reference to the test.
            EventBus.getDefault().register(this);
            activity.onActivityResult(15, Activity.RESULT_OK, new Intent().putExtra("locationId", "5"));
            EventBus.getDefault().unregister(this);

            assertEquals(1, seen.size());
            assertEquals("5", seen.get(0));
            // LocationManager is a shared singleton, so the id set by the result is visible here.
            assertEquals("5", LocationManager.getInstance().getLocationId());
        } finally {
            TestSupport.stopServer(server);
        }
    }
}
