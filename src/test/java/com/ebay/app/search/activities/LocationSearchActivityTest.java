/*
 * Tests the location pickers and one recent-location row on their own, without going through Home.
 * The first two tests start the test server inside the test and stop it in finally. Each drives
 * its picker by clicking list positions found by name, then reads the finished activity's result
 * code and intent. The third test swaps the global app config for a subclass with distance on,
 * binds one adapter row by hand, and restores the saved config afterwards.
 */
package com.ebay.app.search.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import android.widget.ListView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.activity.LocationSuggestionActivity;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.search.adapters.LocationSearchRecyclerViewAdapter;
import com.ebay.gumtree.za.ZaAppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LocationSearchActivityTest {

    /**
     * Compares each adapter item with the name by equals, so it only finds rows whose items are
     * those strings; it returns -1 when none matches.
     */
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
            // Clicking Gauteng descends into it. Back returns to the top level, which is confirmed
            // by finding Gauteng listed again before walking down once more.
            list.performItemClick(null, indexOf(list, "Gauteng"), 0);
            activity.onBackPressed();
            assertTrue(indexOf(list, "Gauteng") >= 0);
            list.performItemClick(null, indexOf(list, "Gauteng"), 0);
            // Picking a leaf place finishes the picker with its result.
            list.performItemClick(null, indexOf(list, "Johannesburg"), 0);

            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("5", shadowOf(activity).getResultIntent().getStringExtra("locationId"));
            // Only the presence of the distance extra is checked, not its value.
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
            // startForResult queues the picker intent with request code 7. The test launches that
            // same intent, so the picker receives the extras it was given.
            LocationSuggestionActivity.Companion.startForResult(caller, 7, false);
            Intent started = shadowOf(caller).getNextStartedActivity();
            LocationSuggestionActivity activity = Robolectric.buildActivity(LocationSuggestionActivity.class, started).setup().get();
            ((EditText) activity.findViewById(R.id.locationSuggestionInput)).setText("johann");
            assertTrue(server.takeRequest("GET", "suggestions/locations?q=johann") != null);
            ListView list = activity.findViewById(R.id.locationSuggestionList);
            // Suggestions arrive asynchronously, so the test polls until the list holds one row.
            TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
            list.performItemClick(null, 0, 0);
            // The pick alone does not finish the picker; the save menu item returns the result.
            shadowOf(activity).clickMenuItem(R.id.save);

            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("5", shadowOf(activity).getResultIntent().getStringExtra("locationId"));
        } finally {
            TestSupport.stopServer(server);
        }
    }

    /** The site config with distance search on (the ZA site has it off). */
    private static class DistanceConfig extends ZaAppConfig {
        @Override
        public boolean isDistanceEnabled() {
            // Forces distance search on, so the recent row shows a distance.
            return true;
        }

        static void use(AppConfig config) {
            // Replaces the global config through the inherited setAppConfig; the test puts the
            // saved config back in finally.
            setAppConfig(config);
        }
    }

    // J24: a recent location row shows its search distance in whole kilometres, and is marked
    // when it is the place and distance searched
    @Test
    public void recentLocationRowShowsWholeKilometres() {
        AppConfig siteConfig = AppConfig.getInstance();
        DistanceConfig.use(new DistanceConfig());
        try {
            // The adapter is built with a null argument and bound without a RecyclerView, using a
            // plain FrameLayout as the parent for the holder.
            LocationSearchRecyclerViewAdapter adapter = new LocationSearchRecyclerViewAdapter(null);
            Location place = new Location(null, "5", "Johannesburg", "johannesburg", 0, 0);
            // Each recent entry pairs a list of places with a distance string. For example, 3.9 is
            // shown as 3 km, so the fraction is dropped rather than rounded, which would give 4.
            adapter.setRecentLocations(Collections.singletonList(new Pair<>(Collections.singletonList(place), "3.9")));
            // Both the selected place id 5 and the value 3.9 are set, so the row's selection
            // marker is expected to be visible.
            adapter.setSelectedLocations(Collections.singletonList("5"));
            adapter.setSelectedLocationId("3.9");
            LocationSearchRecyclerViewAdapter.LocationViewHolder row =
                    adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
            adapter.onBindViewHolder(row, 0);

            assertEquals("Johannesburg", ((TextView) row.itemView.findViewById(R.id.keyword)).getText().toString());
            assertEquals("3 km", ((TextView) row.itemView.findViewById(R.id.distance)).getText().toString());
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.selected_item).getVisibility());
        } finally {
            DistanceConfig.use(siteConfig);
        }
    }
}
