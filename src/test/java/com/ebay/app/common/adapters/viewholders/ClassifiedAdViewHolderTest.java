/*
 * Runs the search path end to end against the local server. The app's launch intent is followed to
 * Home, "toyota" is searched from its box, and the results screen is built from the intent Home
 * starts. The test then checks the search request and the first card's title, price and place. The
 * server is started before each test and stopped after it.
 */
package com.ebay.app.common.adapters.viewholders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.views.ad.AdPriceView;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.search.activities.SearchAdListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ClassifiedAdViewHolderTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // J10/J12: launcher → start screen → Home → "toyota" searched there; with no location chosen the
    // results search the root location "0"; the card words its price as the price presenters do and
    // names its place as users read it
    @Test
    public void resultCardShowsWordedPriceAndPlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent is the app's own entry point; TestSupport.open must
        // end on HomeActivity for the cast to hold.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = (HomeActivity) TestSupport.open(launch);
        EditText searchBox = home.findViewById(R.id.home_search_edittext);
        searchBox.setText("toyota");
        // Sending IME_ACTION_SEARCH to the box acts like the keyboard's search key.
        searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results;
        // Home may start other screens first; those are skipped until the results screen's intent
        // turns up.
        do {
            results = shadowOf(home).getNextStartedActivity();
        } while (!SearchAdListActivity.class.getName().equals(results.getComponent().getClassName()));
        // Robolectric only records started intents, so the results screen is built here from the
        // one it recorded.
        SearchAdListActivity activity = Robolectric.buildActivity(SearchAdListActivity.class, results).setup().get();
        RecyclerView list = activity.findViewById(R.id.ad_list);
        // The wait ends only once the first card is bound and has its price view, not just when
        // the list has a child.
        TestSupport.waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.ad_list_card_price) != null);

        // With no location chosen, the query goes out with locationId=0 next to q=toyota.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.contains("q=toyota") && r.path.contains("locationId=0")));
        View card = list.getChildAt(0);
        assertEquals("Toyota Corolla 1.6 for sale", ((TextView) card.findViewById(R.id.ad_list_card_title)).getText().toString());
        // The price is read through AdPriceView's worded text, here "R95000".
        assertEquals("R95000", ((AdPriceView) card.findViewById(R.id.ad_list_card_price)).getPriceText());
        assertEquals("Johannesburg", ((TextView) card.findViewById(R.id.ad_list_card_location)).getText().toString());
    }
}
