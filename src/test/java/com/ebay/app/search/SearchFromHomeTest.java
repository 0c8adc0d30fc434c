/*
 * Drives Home and the screens it leads to under Robolectric, against a local test server that is
 * started before each test and stopped after. Categories and locations are loaded first, and the
 * chosen location is set to id 5. Each test clicks or types on a screen, takes the intent that
 * screen queued with next, and launches it with open, so every hop between screens is explicit.
 * The helpers home, searchFromHome, chip, searched and indexOf share that pattern. Lists, chips,
 * dialogs and requests arrive asynchronously, so tests poll with TestSupport.waitUntil. Results
 * that picker screens return are fed back by hand with receiveResult.
 */
package com.ebay.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.fragments.dialogs.CategoryFilterDialog;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.HierarchicalItem;
import com.ebay.app.common.models.SavedSearchDrawerMenuItem;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.browse.activities.BrowseActivity;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.ebay.app.search.browse.activities.CategoryLandingScreenActivity;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.userAccount.login.activities.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import standin.StandInServer;

/** Search and browse the way a user goes from Home: results, saving, refining, browsing, links. */
@RunWith(RobolectricTestRunner.class)
public class SearchFromHomeTest {
    /**
     * A new server is started in setUp and stopped in tearDown, so each test sees only its own
     * recorded requests and stored alerts.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Categories and locations must be loaded before any screen starts. Fixing the location to
        // id 5 gives the same starting place to the chips and headers that the tests read first.
        CategoryManager.getInstance().load();
        LocationManager.getInstance().load();
        LocationManager.getInstance().setLocationIds(Collections.singletonList("5"));
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** Starts the screen an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The class to build is read from the intent's explicit component, so the intent must name
        // one. The unchecked cast relies on the caller's T; a mismatch surfaces as a
        // ClassCastException where the result is assigned.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create, start, resume and visible, so its views exist
        // when the caller reads them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each intent is
        // returned once; it returns null when the queue is empty.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Home, with the screens it opens on start dropped. */
    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Draining the queue here means a later next(home) returns the screen started by the
        // test's own click, not one that Home opened by itself.
        while (next(home) != null) {
            // drops screens opened on start
        }
        return home;
    }

    /** Home's search box: the keyword's results screen. */
    private static SearchAdListActivity searchFromHome(String keyword) throws Exception {
        HomeActivity home = home();
        EditText searchBox = home.findViewById(R.id.home_search_edittext);
        searchBox.setText(keyword);
        // The search IME action on Home's box queues the results intent, which is then launched
        // directly.
        searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return open(next(home));
    }

    private static View chip(Activity results, String label) throws InterruptedException {
        // The chips toolbar is told its window became visible before the chips are read; the wait
        // below then expects chip rows to be bound.
        results.findViewById(R.id.search_chips_toolbar).dispatchWindowVisibilityChanged(View.VISIBLE);
        ViewGroup chips = results.findViewById(R.id.chips_recycler_view);
        // The one-slot array lets the lambda, which may only capture effectively final locals,
        // hand the matched view back out.
        View[] found = new View[1];
        TestSupport.waitUntil(() -> {
            // Every child is checked on each poll, and the last one with the label wins; because
            // waitUntil repeats this, chips bound later are still found.
            for (int i = 0; i < chips.getChildCount(); i++) {
                TextView text = chips.getChildAt(i).findViewById(R.id.chip_text);
                if (label.equals(text.getText().toString())) {
                    found[0] = chips.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        // Uses the label as the failure message when the wait ended without a match.
        assertNotNull(label, found[0]);
        return found[0];
    }

    // J12, J21, J23: the results of a Home search end with the save-search reminder; saving while
    // signed out signs in first and comes back to save (body in the ad namespace); the search then
    // shows under drawer -> Saved Search
    @Test
    public void savedSearchFromResultsShowsUnderSavedSearch() throws Exception {
        SearchAdListActivity results = searchFromHome("bike");
        RecyclerView list = results.findViewById(R.id.ad_list);
        // The reminder row is recognised by its view type, which is the enum ordinal. Requiring
        // more than one item means at least one ad precedes it, so a list holding only the
        // reminder does not pass.
        int nudge = AdListRecyclerViewAdapter.DisplayType.SAVED_SEARCH_NUDGE.ordinal();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 1
                && list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1) == nudge);
        assertEquals(nudge, list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1));

        // Saving while signed out does not post yet; the first intent it starts must be the login
        // screen.
        shadowOf(results).clickMenuItem(R.id.save_search);
        Intent login = next(results);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Sign-in is prepared before the login screen runs. Opening the login screen, and then the
        // screen it starts, carries the pending save through to the POST.
        TestSupport.signIn(server, "1002", "pieter@example.com");
        open(next(open(login)));
        // takeRequest finds the recorded POST by method and path. Its body must carry the
        // destination element with the ad namespace prefix.
        StandInServer.Recorded post = server.takeRequest("POST", "alerts");
        assertTrue(post.bodyText(), post.bodyText().contains("<ad:alert-destination>"));
        TestSupport.waitUntil(() -> server.store().alerts.size() == 2);
        assertEquals(2, server.store().alerts.size());

        HomeActivity home = home();
        ListView drawer = home.findViewById(R.id.left_drawer);
        int position = 0;
        // Walks the drawer adapter to the saved-search entry. The entry must be present; otherwise
        // getItem runs past the end and throws.
        while (!(drawer.getAdapter().getItem(position) instanceof SavedSearchDrawerMenuItem)) {
            position++;
        }
        // performItemClick is given a real row view built by the adapter for that position, and
        // the position also serves as the id.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        SavedSearchActivity saved = open(next(home));
        RecyclerView savedList = saved.findViewById(R.id.saved_search_list);
        // Exactly one saved-search row is expected before its description is read.
        TestSupport.waitUntil(() -> savedList.getChildCount() == 1);
        TextView description = savedList.getChildAt(0).findViewById(R.id.saved_search_description);
        assertTrue(description.getText().toString(), description.getText().toString().startsWith("bike"));
    }

    /** Runs the main thread until the app asks for ads with all these parts; the request's path. */
    private String searched(String... parts) throws InterruptedException {
        String[] path = new String[1];
        // Each poll scans every recorded request, so a matching request sent before this call also
        // counts; a test that needs a fresh request clears the requests first. The assignment
        // inside the filter is always non-null and only records which path matched.
        TestSupport.waitUntil(() -> server.requests().stream().map(r -> r.path)
                .anyMatch(p -> p.startsWith("/ads?") && Arrays.stream(parts).allMatch(p::contains) && (path[0] = p) != null));
        assertNotNull(Arrays.toString(parts) + " in " + server.requests(), path[0]);
        return path[0];
    }

    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // A HierarchicalItem is matched by its name, and any other item is compared with the
            // string itself. The method returns -1 when nothing matches.
            if (item != null && name.equals(item instanceof HierarchicalItem ? ((HierarchicalItem<?>) item).getName() : item)) {
                return i;
            }
        }
        return -1;
    }

    // J12, J18: the Refine button is hidden (no refine drawer); the location chip opens the
    // location search and the picked place searches again; J13: browse's category chip opens the
    // category picker and the picked category searches again
    @Test
    public void chipsRefineTheSearch() throws Exception {
        SearchAdListActivity results = searchFromHome("bike");
        // These results hide the refine container.
        assertEquals(View.GONE, results.findViewById(R.id.chips_refine_container).getVisibility());
        chip(results, "Johannesburg").performClick();
        Intent locationSearch = next(results);
        Activity picker = open(locationSearch);
        ListView places = picker.findViewById(R.id.location_search_list);
        // A null view is passed, so only the position and id reach the list's click handling.
        places.performItemClick(null, indexOf(places, "Pretoria"), 0);
        // The picker's result is not delivered automatically. It is passed back to the results
        // screen with the picker's code and intent, and that is what sets off the new search.
        shadowOf(results).receiveResult(locationSearch, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Pretoria comes back as location id 6 in the repeated keyword query, and the chip then
        // shows the new place.
        searched("q=bike", "locationId=6");
        chip(results, "Pretoria");

        HomeActivity home = home();
        ViewGroup row = home.findViewById(R.id.homepage_feed_category_widget);
        // The first tile in Home's category row opens browse results, whose category chip should
        // read Cars and Bikes.
        row.getChildAt(0).performClick();
        BrowseAdListActivity browse = open(next(home));
        chip(browse, "Cars and Bikes").performClick();
        // The category picker is a dialog fragment added under its class name as tag, so the test
        // polls for it before reading its list.
        TestSupport.waitUntil(() -> browse.getSupportFragmentManager().findFragmentByTag(CategoryFilterDialog.class.getName()) != null);
        DialogFragment dialog = (DialogFragment) browse.getSupportFragmentManager().findFragmentByTag(CategoryFilterDialog.class.getName());
        ListView categories = dialog.getDialog().findViewById(R.id.filter_list);
        categories.performItemClick(null, indexOf(categories, "Home and Garden"), 0);
        // Picking Home and Garden searches again with category id 3.
        searched("categoryId=3");
    }

    // J14: browse shows the chosen place in its header; a place picked from its button shows there
    @Test
    public void browseHeaderShowsAndChangesTheLocation() throws Exception {
        HomeActivity home = home();
        ViewGroup row = home.findViewById(R.id.homepage_feed_category_widget);
        // The last tile in the category row opens the browse screen itself rather than a result
        // list.
        row.getChildAt(row.getChildCount() - 1).performClick();
        BrowseActivity browse = open(next(home));
        TextView title = browse.findViewById(R.id.title);
        // The header shows the region and then the place set in setUp.
        assertEquals("Gauteng > Johannesburg", title.getText().toString());

        browse.findViewById(R.id.change_location).performClick();
        // The change button opens an AlertDialog, and its list holds the places; the latest dialog
        // shown is the one read.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ListView places = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        places.performItemClick(null, indexOf(places, "Pretoria"), 0);
        // The title updates in place after the pick, with no new screen.
        TestSupport.waitUntil(() -> title.getText().toString().contains("Pretoria"));
        assertTrue(title.getText().toString(), title.getText().toString().contains("Pretoria"));
    }

    // J15: "See all ads" on a category's landing screen (opened with the category, as Home opens
    // it) lists that category in the user's place, also after coming back
    @Test
    public void landingSeeAllAdsSearchesTheCategory() throws Exception {
        Bundle args = new Bundle();
        // The category id is nested in a Bundle under the args extra, the shape the landing screen
        // reads its start arguments from.
        args.putString("categoryId", "2");
        Intent landing = new Intent(RuntimeEnvironment.getApplication(), CategoryLandingScreenActivity.class).putExtra("args", args);
        CategoryLandingScreenActivity activity = open(landing);
        activity.findViewById(R.id.category_landing_search_button).performClick();
        // The browse intent is queued later. peek leaves it in the queue so that next can take it.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browse = next(activity);
        // The parameters travel as a Parcelable inside the args bundle and must carry both
        // category 2 and location id 5 from setUp.
        SearchParameters parameters = browse.getBundleExtra("args").getParcelable("search-parameters");
        assertEquals("2", parameters.getCategoryId());
        assertEquals(Collections.singletonList("5"), parameters.getLocationIds());

        // Requests are cleared so that searched can only match a request made after coming back.
        // RESULT_CANCELED with no data acts like pressing back from browse.
        server.clearRequests();
        shadowOf(activity).receiveResult(browse, Activity.RESULT_CANCELED, null);
        searched("categoryId=2", "locationId=5");
    }

    // J20: a poster link lists that poster's ads only
    @Test
    public void posterLinkListsThatPostersAds() throws Exception {
        // TestSupport opens the view intent for a poster link. The first ads query must filter by
        // that user id, and the list must fill to four rows.
        Activity posters = TestSupport.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://127.0.0.1/poster/1002")));
        StandInServer.Recorded search = server.takeRequest("GET", "ads?");
        assertTrue(search.path, search.path.contains("userIds=1002"));
        RecyclerView list = posters.findViewById(R.id.adRecyclerView);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    // J16: the map (switched on in the app's state, as no screen of this build does) asks first
    // for the whole world without wrapping the date line
    @Test
    public void mapFirstQueryCoversTheWorld() throws Exception {
        // The map flag is set before the search starts, so the results screen offers the map item.
        new StateUtils().setUseMapSearch(true);
        SearchAdListActivity results = searchFromHome("bike");
        shadowOf(results).clickMenuItem(R.id.map_view);
        open(next(results));
        StandInServer.Recorded query = server.takeRequest("GET", "mapHistogram");
        // The bounds are URL-encoded with %2C as the comma. The query spans latitude -90 to 90 and
        // longitude -180 to 179.99, so the east edge stays just short of 180.
        assertTrue(query.path, query.path.contains("topRight=90.0%2C179.99&bottomLeft=-90.0%2C-180.0"));
    }

    // J18, J24: the location search of a results chip lists the server's suggestions for typed
    // text; a tapped one returns its id with the distance and searches again; the next time the
    // pick is among the recent places
    @Test
    public void typedLocationSearchSuggestsPlaces() throws Exception {
        SearchAdListActivity results = searchFromHome("bike");
        chip(results, "Johannesburg").performClick();
        Intent locationSearch = next(results);
        Activity picker = open(locationSearch);
        ((EditText) picker.findViewById(R.id.quick_filter_edit_text)).setText("preto");
        // Typing alone sends the suggestion query for the typed text; takeRequest finds it by
        // method and path.
        assertNotNull(server.takeRequest("GET", "suggestions/locations?q=preto"));
        RecyclerView suggestions = picker.findViewById(R.id.location_search_suggestions);
        // Exactly one suggestion row is expected for this text.
        TestSupport.waitUntil(() -> suggestions.getChildCount() == 1);
        suggestions.getChildAt(0).performClick();
        assertEquals("6", shadowOf(picker).getResultIntent().getStringExtra("locationId"));
        // The result carries location id 6. Only the presence of the distance extra is checked.
        assertNotNull(shadowOf(picker).getResultIntent().getStringExtra("distance"));
        shadowOf(results).receiveResult(locationSearch, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        searched("q=bike", "locationId=6");

        // Reopening the picker from the Pretoria chip should show one recent row, which is the
        // place just picked.
        chip(results, "Pretoria").performClick();
        Activity again = open(next(results));
        RecyclerView recent = again.findViewById(R.id.location_search_suggestions);
        TestSupport.waitUntil(() -> recent.getChildCount() == 1);
        assertEquals("Pretoria", ((TextView) recent.getChildAt(0).findViewById(R.id.keyword)).getText().toString());
    }
}
