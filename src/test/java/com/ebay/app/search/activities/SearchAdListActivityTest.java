/*
 * Starts the results, browse-results and poster screens directly and checks the ad query each one
 * sends to the test server, plus one follow-up behaviour per screen. A new server is started
 * before each test and stopped after it. Parameters reach the first two screens through intentFor,
 * which nests them under a key in an args bundle.
 */
package com.ebay.app.search.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.events.DialogEvent;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.stream.IntStream;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchAdListActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static Intent intentFor(Class<?> screen, SearchParameters parameters) {
        Bundle args = new Bundle();
        args.putParcelable("search-parameters", parameters);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("args", args);
    }

    // J12: the results screen asks CAPI for the parameters' keyword, category, location, active
    // ads and sort order, and lists what the stand-in finds; editing the search offers to clear it
    @Test
    public void resultsScreenSearchesWithTheParametersQuery() throws Exception {
        SearchParameters parameters = new SearchParametersFactory.Builder().setKeyword("toyota").setCategoryId("10")
                .setLocationIds(Collections.singletonList("5")).build();
        SearchAdListActivity activity = Robolectric.buildActivity(SearchAdListActivity.class,
                intentFor(SearchAdListActivity.class, parameters)).setup().get();

        // takeRequest returns the recorded ads query. Every listed part must appear in its path:
        // keyword, category, location, status and sort.
        StandInServer.Recorded request = server.takeRequest("GET", "ads?");
        assertNotNull(request);
        for (String part : new String[]{"q=toyota", "categoryId=10", "locationId=5", "ad-status=ACTIVE", "sortType=DATE_DESCENDING"}) {
            assertTrue(request.path, request.path.contains(part));
        }
        // the one ad found, and maybe the save-search reminder row after it
        RecyclerView.Adapter<?> rows = ((RecyclerView) activity.findViewById(R.id.ad_list)).getAdapter();
        int nudge = AdListRecyclerViewAdapter.DisplayType.SAVED_SEARCH_NUDGE.ordinal();
        // Waits until the first row is an ad rather than the reminder. The count then skips
        // reminder rows, so exactly one ad must remain whether or not the reminder is shown.
        TestSupport.waitUntil(() -> rows.getItemCount() > 0 && rows.getItemViewType(0) != nudge);
        assertEquals(1, IntStream.range(0, rows.getItemCount()).filter(i -> rows.getItemViewType(i) != nudge).count());

        // a search sent hides the clear item; the box taking focus again brings it back
        EditText box = activity.findViewById(R.id.search_edit_text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling the main looper runs the work posted after the search. Focus then moves to the
        // list and back, so the box gains focus anew, and the looper is idled again before the
        // menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ad_list).requestFocus();
        box.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getMenu();
        assertTrue(menu.findItem(R.id.clear_search).isVisible());
    }

    // J13: browse results search the category alone, with no keyword
    @Test
    public void browseResultsSearchTheCategoryWithoutKeyword() throws Exception {
        // Only a category is set.
        SearchParameters parameters = new SearchParametersFactory.Builder().setCategoryId("60").build();
        Robolectric.buildActivity(BrowseAdListActivity.class, intentFor(BrowseAdListActivity.class, parameters)).setup();

        StandInServer.Recorded request = server.takeRequest("GET", "ads?");
        assertTrue(request.path, request.path.contains("categoryId=60"));
        // The regex rejects a q parameter with any non-empty value; an empty q= would still pass.
        assertFalse(request.path, request.path.matches(".*[?&]q=[^&].*"));
    }

    // J20: a poster's screen searches the poster's ads; once the terms are accepted, the call item dials the poster
    @Test
    public void postersScreenSearchesTheUsersAdsAndDials() throws Exception {
        LocationManager.getInstance().load();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher queues the intent on the caller. Launching that same intent gives the
        // screen user id 1001.
        PostersAdListActivity.AdListLauncher.start(caller, "1001");
        Intent started = shadowOf(caller).getNextStartedActivity();
        PostersAdListActivity activity = Robolectric.buildActivity(PostersAdListActivity.class, started).setup().get();

        StandInServer.Recorded request = server.takeRequest("GET", "ads?");
        assertTrue(request.path, request.path.contains("userIds=1001"));
        // The call item appears only after loading, so the test polls hasCallMenuItem.
        TestSupport.waitUntil(activity::hasCallMenuItem);
        assertTrue(activity.hasCallMenuItem());
        shadowOf(activity).clickMenuItem(R.id.call);
        // Posting a positive-button DialogEvent under the terms dialog's name acts as accepting
        // it, and the dial intent is started afterwards.
        EventBus.getDefault().post(new DialogEvent("eulaDialog", DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Only the action and the tel scheme are checked, not the number.
        assertEquals("tel", dial.getData().getScheme());
    }
}
