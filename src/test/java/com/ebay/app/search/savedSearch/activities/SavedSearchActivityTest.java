package com.ebay.app.search.savedSearch.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.models.SearchParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SavedSearchActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The screen loads the signed-in user's saved searches, so signing in must happen before
        // the activity is built.
        TestSupport.signIn(server, "1001", "thandi@example.com");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // the user's saved search on the server shows in the list, a tap runs it, its delete button removes it there
    @Test
    public void listsSavedSearchAndDeletesIt() throws Exception {
        SavedSearchActivity activity = Robolectric.buildActivity(SavedSearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.saved_search_list);
        // The list is filled only after the server answers, so the test waits for exactly one row.
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("bike in Cape Town", ((TextView) row.findViewById(R.id.saved_search_description)).getText().toString());

        row.performClick();
        // The tap's result is read from the shadow's queue of started activities.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchAdListActivity.class.getName(), next.getComponent().getClassName());
        SearchParameters params = next.getBundleExtra("args").getParcelable("search-parameters");
        assertEquals("bike", params.getKeyword());

        row.findViewById(R.id.saved_search_delete).performClick();
        // The empty view appears once deletion completes, so waiting for it orders the assertions
        // after the server has been changed.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.saved_search_empty).getVisibility() == View.VISIBLE);
        assertFalse(server.store().alerts.containsKey("a1"));
        // The adapter must be empty as well, not just hidden behind the empty view.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
