/*
 * Checks the search screen on its own against the test server. Partial text should produce a
 * suggestion request, and each editor action on the box should start the results screen with the
 * keyword in its parameters. The server is started inside the test and stopped in finally.
 */
package com.ebay.app.search.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.views.SearchEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    // J11: typed text asks the stand-in for suggestions; the IME search action opens the results
    // for the keyword
    @Test
    public void typingSuggestsAndImeSearchOpensResults() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
            SearchEditText box = activity.findViewById(R.id.search_edit_text);
            box.setText("bi");
            // Suggestions are requested asynchronously, so the test polls the recorded requests
            // until one reaches the suggestion path, then takes it and checks its query.
            TestSupport.waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.contains("suggestions/ads")));
            assertTrue(server.takeRequest("GET", "suggestions/ads").path.contains("q=bi"));

            box.setText("bike");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(SearchAdListActivity.class.getName(), next.getComponent().getClassName());
            // The keyword travels in a Parcelable SearchParameters inside the args bundle extra.
            SearchParameters parameters = next.getBundleExtra("args").getParcelable("search-parameters");
            assertEquals("bike", parameters.getKeyword());
            // an editor action with no key event (IME_NULL) searches too
            box.onEditorAction(EditorInfo.IME_NULL);
            // Because getNextStartedActivity removes what it returns, this reads only the intent
            // started by the second action.
            assertEquals(SearchAdListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            TestSupport.stopServer(server);
        }
    }
}
