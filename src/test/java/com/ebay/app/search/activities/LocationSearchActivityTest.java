package com.ebay.app.search.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.activity.LocationSuggestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LocationSearchActivityTest {

    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    // J18: walking down to a place returns its id and the search distance; back goes up a level first
    @Test
    public void pickedPlaceIsTheResult() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            LocationManager.getInstance().load();
            LocationSearchActivity activity = Robolectric.buildActivity(LocationSearchActivity.class).setup().get();
            ListView list = activity.findViewById(R.id.location_search_list);
            list.performItemClick(null, indexOf(list, "Gauteng"), 0);
            activity.onBackPressed();
            assertTrue(indexOf(list, "Gauteng") >= 0);
            list.performItemClick(null, indexOf(list, "Gauteng"), 0);
            list.performItemClick(null, indexOf(list, "Johannesburg"), 0);

            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("5", shadowOf(activity).getResultIntent().getStringExtra("locationId"));
            assertTrue(shadowOf(activity).getResultIntent().hasExtra("distance"));
        } finally {
            TestSupport.stopServer(server);
        }
    }

    // J19: the picker lists the server's suggestions for the typed text; a pick, then Save, is the result
    @Test
    public void pickedSuggestionIsSavedAsTheResult() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            LocationSuggestionActivity.Companion.startForResult(caller, 7, false);
            Intent started = shadowOf(caller).getNextStartedActivity();
            LocationSuggestionActivity activity = Robolectric.buildActivity(LocationSuggestionActivity.class, started).setup().get();
            ((EditText) activity.findViewById(R.id.locationSuggestionInput)).setText("johann");
            assertTrue(server.takeRequest("GET", "suggestions/locations?q=johann") != null);
            ListView list = activity.findViewById(R.id.locationSuggestionList);
            TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
            list.performItemClick(null, 0, 0);
            shadowOf(activity).clickMenuItem(R.id.save);

            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("5", shadowOf(activity).getResultIntent().getStringExtra("locationId"));
        } finally {
            TestSupport.stopServer(server);
        }
    }
}
