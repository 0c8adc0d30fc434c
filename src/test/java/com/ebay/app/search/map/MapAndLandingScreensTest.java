package com.ebay.app.search.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.widgets.RangeSeekBar;
import com.ebay.app.search.activities.ClusterAdListActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.ebay.app.search.browse.activities.CategoryLandingScreenActivity;
import com.ebay.app.search.browse.events.SearchRequestEvent;
import com.ebay.app.search.fragments.events.AdMarkerSelectedEvent;
import com.ebay.app.search.map.activities.MapSearchActivity;
import com.ebay.app.search.map.models.MapMarker;
import com.ebay.app.search.map.models.MapSelectedAdContext;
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
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MapAndLandingScreensTest {
    /**
     * JUnit builds a fresh instance for each test method, so each test gets its own server.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the server is always released.
        TestSupport.stopServer(server);
    }

    private static Intent intentFor(Class<?> screen, Bundle args) {
        // The screens read their arguments from the "args" extra, and nextBrowseParameters reads
        // the same key back from the started intent.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("args", args);
    }

    // J15: the landing screen is titled with its category; a widget's search request opens browse results
    @Test
    public void landingScreenTitleAndSearchRequest() {
        // The category list is loaded first so the landing screen can resolve id "10" to the name
        // it shows in its title.
        CategoryManager.getInstance().load();
        Bundle args = new Bundle();
        args.putString("categoryId", "10");
        CategoryLandingScreenActivity activity = Robolectric.buildActivity(CategoryLandingScreenActivity.class,
                intentFor(CategoryLandingScreenActivity.class, args)).setup().get();
        assertEquals("Cars and Bakkies", activity.getSupportActionBar().getTitle().toString());

        SearchParameters parameters = new SearchParametersFactory.Builder().setCategoryId("10").build();
        // Nothing waits between this post and the check below, so the check passes only if the
        // resumed landing screen handles the event synchronously.
        EventBus.getDefault().post(new SearchRequestEvent(parameters));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowseAdListActivity.class.getName(), next.getComponent().getClassName());
        // The parceled parameters must equal the posted ones, so equality has to hold across the
        // Bundle round trip.
        assertEquals(parameters, next.getBundleExtra("args").getParcelable("search-parameters"));
    }

    /**
     * Builds the same cars landing screen as the first test, then waits for the top-brands section
     * to become visible so that clicks inside the landing content happen after it has loaded.
     */
    private CategoryLandingScreenActivity carsLanding() throws InterruptedException {
        CategoryManager.getInstance().load();
        Bundle args = new Bundle();
        args.putString("categoryId", "10");
        CategoryLandingScreenActivity activity = Robolectric.buildActivity(CategoryLandingScreenActivity.class,
                intentFor(CategoryLandingScreenActivity.class, args)).setup().get();
        TestSupport.waitUntil(() -> activity.findViewById(R.id.category_landing_top_brands).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static SearchParameters nextBrowseParameters(CategoryLandingScreenActivity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so this helper
        // consumes the one intent each test expects.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowseAdListActivity.class.getName(), next.getComponent().getClassName());
        return next.getBundleExtra("args").getParcelable("search-parameters");
    }

    // J15: the landing price range searches the category within the chosen prices
    @Test
    public void landingPriceRangeSetsThePriceBounds() throws Exception {
        CategoryLandingScreenActivity activity = carsLanding();
        RangeSeekBar seekBar = activity.findViewById(R.id.price_range_seekbar);
        seekBar.setMaxSelectedValue(150000);
        // The expected label shows both bounds with an "R" prefix and thousands separators, so
        // 50000 and 150000 become "R50,000 - R150,000".
        seekBar.setMinSelectedValue(50000);
        assertEquals("R50,000 - R150,000", ((TextView) activity.findViewById(R.id.price_range)).getText().toString());
        activity.findViewById(R.id.show_results).performClick();

        SearchParameters parameters = nextBrowseParameters(activity);
        assertEquals("10", parameters.getCategoryId());
        assertEquals(50000, parameters.getMinPrice());
        assertEquals(150000, parameters.getMaxPrice());
    }

    // J15: a landing top-brand button searches the category for that brand
    @Test
    public void landingBrandSearchesThatBrand() throws Exception {
        CategoryLandingScreenActivity activity = carsLanding();
        ViewGroup brands = activity.findViewById(R.id.button_container);
        // Three brand buttons are expected, and the second one, at index 1, must search with
        // carmake "volkswagen".
        assertEquals(3, brands.getChildCount());
        brands.getChildAt(1).performClick();

        SearchParameters parameters = nextBrowseParameters(activity);
        assertEquals("10", parameters.getCategoryId());
        assertEquals("volkswagen", parameters.getAttributes().get("carmake"));
    }

    // J16: a tapped single-ad marker loads that ad and shows it on the card under the map
    @Test
    public void adMarkerShowsTheAdCard() throws Exception {
        Bundle args = new Bundle();
        args.putParcelable("search-parameters", new SearchParametersFactory.Builder().setCategoryId("10").build());
        MapSearchActivity activity = Robolectric.buildActivity(MapSearchActivity.class,
                intentFor(MapSearchActivity.class, args)).setup().get();

        EventBus.getDefault().post(new AdMarkerSelectedEvent("101"));
        assertNotNull(server.takeRequest("GET", "ads/101"));
        View card = activity.findViewById(R.id.map_ad_holder);
        // The card is awaited rather than checked at once because it appears only after the ad's
        // answer arrives.
        TestSupport.waitUntil(() -> card.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, card.getVisibility());
    }

    // J16 (back to the list): a new search on the map, then a picked ad; the list takes the search,
    // and its map item opens the map on that ad again
    @Test
    public void listTakesTheMapsSearchAndKeepsItsPickedAd() throws Exception {
        Bundle args = new Bundle();
        args.putParcelable("search-parameters", new SearchParametersFactory.Builder().setCategoryId("10").build());
        ActivityController<SearchAdListActivity> list = Robolectric.buildActivity(SearchAdListActivity.class,
                intentFor(SearchAdListActivity.class, args)).setup();
        // Tapping the map menu item yields the intent the list would start; the test builds the
        // map from that intent itself.
        shadowOf(list.get()).clickMenuItem(R.id.map_view);
        Intent toMap = shadowOf(list.get()).getNextStartedActivity();
        // Pausing and stopping the list puts it in the background, as leaving for the map would,
        // so that restart().resume() later brings the same instance back.
        list.pause().stop();
        MapSearchActivity map = Robolectric.buildActivity(MapSearchActivity.class, toMap).setup().get();
        EditText box = map.findViewById(R.id.search_edit_text);
        box.setText("toyota");
        // Sending IME_ACTION_SEARCH runs the search the way the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        EventBus.getDefault().post(new AdMarkerSelectedEvent("101"));
        View card = map.findViewById(R.id.map_ad_holder);
        TestSupport.waitUntil(() -> card.getVisibility() == View.VISIBLE);
        // No intent from this click is handed to the list, so the assertions after the restart
        // depend on the list picking up the map's search and picked ad when it comes back.
        shadowOf(map).clickMenuItem(R.id.list_view);

        list.restart().resume();
        shadowOf(list.get()).clickMenuItem(R.id.map_view);
        Intent toMapAgain = shadowOf(list.get()).getNextStartedActivity();
        SearchParameters search = toMapAgain.getBundleExtra("args").getParcelable("search-parameters");
        assertEquals("toyota", search.getKeyword());
        // The picked ad travels as a top-level extra, not inside the "args" bundle.
        MapSelectedAdContext picked = toMapAgain.getParcelableExtra("map_selected_ad_id_context");
        assertNotNull(picked);
        assertEquals("101", picked.getSelectedAdId());
    }

    // J17: the cluster list is titled with the marker's count and the search's place
    @Test
    public void clusterListTitleNamesCountAndPlace() {
        // The location list is loaded so location id "5" resolves to the place name used in the
        // title.
        LocationManager.getInstance().load();
        Bundle args = new Bundle();
        args.putParcelable("search-parameters", new SearchParametersFactory.Builder()
                .setLocationIds(Collections.singletonList("5")).build());
        // The marker's count of 3 supplies the number in the expected title "3 ads in
        // Johannesburg".
        args.putParcelable("map_marker", new MapMarker("ke7", 3, -26.2, 28.0, null));
        ClusterAdListActivity activity = Robolectric.buildActivity(ClusterAdListActivity.class,
                intentFor(ClusterAdListActivity.class, args)).setup().get();
        assertEquals("3 ads in Johannesburg", activity.getSupportActionBar().getTitle().toString());
    }
}
