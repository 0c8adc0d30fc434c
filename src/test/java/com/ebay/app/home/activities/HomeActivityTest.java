package com.ebay.app.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.favorites.repositories.FavoritesRepository;
import com.ebay.app.home.repositories.HomeRepository;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.browse.activities.BrowseActivity;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.ebay.app.search.models.SearchParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        CategoryManager.getInstance().load();
        LocationManager.getInstance().load();
        LocationManager.getInstance().setLocationIds(Collections.singletonList("5"));
        HomeRepository.getInstance().deleteAllAds();
        HomeRepository.getInstance().markCacheStale();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static Intent next(HomeActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    // J10: a failing feed shows the no-ads view; retry lists the location's 3 ads under the header;
    // "bike" + IME search opens the results for bike; the FAB opens the post form
    @Test
    public void feedSearchAndPost() throws Exception {
        // the start asks for the feed twice (the adapter, then the focus check of the locations)
        server.failNext("ads", 500, 2);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View noAds = activity.findViewById(R.id.no_ads_view);
        TestSupport.waitUntil(() -> noAds.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.HomeFeedLoadFailedTitle),
                ((TextView) activity.findViewById(R.id.home_feed_no_ads_title)).getText().toString());

        activity.findViewById(R.id.home_feed_refresh_button).performClick();
        RecyclerView feed = activity.findViewById(R.id.homeRecyclerView);
        TestSupport.waitUntil(() -> feed.getAdapter().getItemCount() == 4);
        assertEquals(4, feed.getAdapter().getItemCount());
        assertEquals(View.GONE, noAds.getVisibility());

        while (next(activity) != null) {
            // drops screens opened on start
        }
        EditText searchBox = activity.findViewById(R.id.home_search_edittext);
        searchBox.setText("bike");
        searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = next(activity);
        assertEquals(SearchAdListActivity.class.getName(), results.getComponent().getClassName());
        SearchParameters parameters = results.getBundleExtra("args").getParcelable("search-parameters");
        assertEquals("bike", parameters.getKeyword());

        activity.findViewById(R.id.postAdFab).performClick();
        assertEquals(PostActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /** The feed row's heart for the ad at this place of the feed. */
    private static ToggleButton heart(RecyclerView feed, int index) {
        feed.scrollToPosition(index + 1);
        shadowOf(Looper.getMainLooper()).idle();
        return feed.findViewHolderForAdapterPosition(index + 1).itemView.findViewById(R.id.home_feed_single_ad_favorites_toggle);
    }

    // J10 (feed hearts): signed in, the feed's hearts show the watchlist from the start; an add the server
    // refuses takes the heart back
    @Test
    public void feedHeartsFollowTheWatchlist() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        FavoritesRepository.getInstance().destroy();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = activity.findViewById(R.id.homeRecyclerView);
        Set<String> watched = server.store().findUser("1001").watchlist;
        TestSupport.waitUntil(() -> feed.getAdapter().getItemCount() == 4
                && FavoritesRepository.getInstance().getCurrentSize() == watched.size());
        List<Ad> ads = HomeRepository.getInstance().getCachedAds();
        int watchedAd = -1;
        int otherAd = -1;
        for (int i = 0; i < ads.size(); i++) {
            if (watched.contains(ads.get(i).getId())) {
                watchedAd = i;
            } else {
                otherAd = i;
            }
        }
        assertTrue(heart(feed, watchedAd).isChecked());
        int other = otherAd;
        assertFalse(heart(feed, other).isChecked());

        server.failNext("users/1001/watchlist", 500);
        ToggleButton tapped = heart(feed, other);
        tapped.performClick();
        assertTrue(tapped.isChecked());
        assertNotNull(server.takeRequest("PUT", "users/1001/watchlist/"));
        TestSupport.waitUntil(() -> !heart(feed, other).isChecked());
        assertFalse(heart(feed, other).isChecked());
        assertFalse(watched.contains(ads.get(other).getId()));
    }

    // A payable ad just posted opens My Ads for it once; the stored id is then gone
    @Test
    public void postedPayableAdOpensMyAdsOnce() {
        SharedPreferences posted = AppContext.getContext().getSharedPreferences("PostedAdData", 0);
        posted.edit().putString("lastPostedPayableAdId", "101").commit();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent myAds = next(activity);
        assertEquals(MyAdsActivity.class.getName(), myAds.getComponent().getClassName());
        assertEquals("101", myAds.getStringExtra("adId"));
        assertNull(posted.getString("lastPostedPayableAdId", null));
    }

    // Category row: a category opens its ad list, the last button the whole tree
    @Test
    public void categoryButtonsOpenBrowsing() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup row = activity.findViewById(R.id.homepage_feed_category_widget);
        while (next(activity) != null) {
            // drops screens opened on start
        }
        row.getChildAt(0).performClick();
        Intent adList = next(activity);
        assertEquals(BrowseAdListActivity.class.getName(), adList.getComponent().getClassName());
        SearchParameters parameters = adList.getBundleExtra("args").getParcelable("search-parameters");
        assertEquals("2", parameters.getCategoryId());

        row.getChildAt(row.getChildCount() - 1).performClick();
        assertEquals(BrowseActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
