/*
 * Robolectric tests of similar-ads features against StandInServer: the strip on a single ad's
 * details screen (VIP) and the full list of similar ads. addAds seeds the server's store with
 * extra ads copied from seed ad 102 into a chosen category, which fixes how many similar ads a
 * given id has. openVip opens the details screen for an ad known only by id and returns the strip.
 * Each test waits for the strip or list to settle, then checks the similar-items request the
 * server recorded.
 */
package com.ebay.app.recommendations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.activities.SingleAdDetailsActivity;
import com.ebay.app.common.adDetails.events.NoAdsEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.recommendations.activities.SimilarAdDetailsActivity;
import com.ebay.app.recommendations.activities.SimilarAdListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class SimilarAdsTest {
    /**
     * A fresh server per test, so ads added or removed in its store do not carry over.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** Adds active ads (copies of seed ad 102) under these ids to the stand-in, in one category. */
    private void addAds(String categoryId, String... ids) {
        // Relies on seed ad 102 being in the store; every copied field comes from it.
        Store.Ad seed = server.store().ads.get("102");
        for (String id : ids) {
            // Each copy takes its category from the argument and the title "Ad <id>"; user,
            // location, price, place, poster and e-mail come from the seed.
            Store.Ad a = new Store.Ad();
            a.id = id;
            a.categoryId = categoryId;
            a.userId = seed.userId;
            a.locationId = seed.locationId;
            a.title = "Ad " + id;
            a.price = seed.price;
            a.priceType = seed.priceType;
            a.city = seed.city;
            a.state = seed.state;
            a.lat = seed.lat;
            a.lon = seed.lon;
            a.posterName = seed.posterName;
            a.email = seed.email;
            // Created and modified are both set to the seed's creation time.
            a.created = a.modified = seed.created;
            // put replaces any ad already stored under the same id.
            server.store().ads.put(id, a);
        }
    }

    /** The VIP of one ad, as a link or notification opens it; returns its similar-ads strip. */
    private View openVip(String adId) {
        Bundle args = new Bundle();
        // The ad carries only its id, so the screen must load everything else itself.
        args.putParcelable("ad", new Ad(adId));
        Intent intent = new Intent(AppContext.getContext(), SingleAdDetailsActivity.class).putExtra("args", args);
        SingleAdDetailsActivity activity = Robolectric.buildActivity(SingleAdDetailsActivity.class, intent).setup().get();
        // Tells the view tree its window became visible before the strip is read.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        return activity.findViewById(R.id.ad_details_similar_ads);
    }

    // J32: the VIP's similar-ads strip: 5 similar ads (more than the 4 it shows) → shown with "see more"
    @Test
    public void vipShowsSimilarAdsWithSeeMore() throws Exception {
        addAds("11", "9001", "9002"); // 9001's similar ads: 101-104 and 9002
        View strip = openVip("9001");
        TestSupport.waitUntil(() -> strip.getVisibility() == View.VISIBLE);
        assertNotNull(server.takeRequest("GET", "/ads/9001/similar-items"));

        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.VISIBLE, strip.findViewById(R.id.seeMoreText).getVisibility());
        // Of the five similar ads, the strip's list holds four.
        assertEquals(4, ((RecyclerView) strip.findViewById(R.id.adRecyclerView)).getAdapter().getItemCount());
    }

    public static class NoAdsListener {
        final List<NoAdsEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(NoAdsEvent event) {
            events.add(event);
        }
    }

    // J32: an ad with no similar ads keeps the strip hidden and tells the page (NoAdsEvent)
    @Test
    public void noSimilarAdsHidesTheStrip() throws Exception {
        // With ad 113 gone, ad 9003, added alone to category 50, has no similar ads.
        server.store().ads.remove("113");
        addAds("50", "9003"); // alone among the jobs
        NoAdsListener listener = new NoAdsListener();
        EventBus.getDefault().register(listener);
        try {
            View strip = openVip("9003");
            // The strip is GONE both before and after loading, so the test waits for the
            // NoAdsEvent rather than for a visibility change.
            TestSupport.waitUntil(() -> !listener.events.isEmpty());
            assertEquals(View.GONE, strip.getVisibility());
            assertNotNull(server.takeRequest("GET", "/ads/9003/similar-items"));
        } finally {
            // Unregistering in finally keeps the listener off the shared default bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(listener);
        }
    }

    // J33: the full similar-ads list: 10 similar ads → 10 rows; a row opens the similar-ads VIP at it
    @Test
    public void similarAdListShowsTenRowsAndOpensTheVip() throws Exception {
        // Ads 101 to 104 plus 9012 to 9017 give 4 + 6 = 10 similar ads for 9011.
        addAds("11", "9011", "9012", "9013", "9014", "9015", "9016", "9017"); // 9011: 101-104, 9012-9017
        Bundle args = new Bundle();
        // The list screen takes the ad id under "ID" inside the "args" bundle.
        args.putString("ID", "9011");
        Intent intent = new Intent(AppContext.getContext(), SimilarAdListActivity.class).putExtra("args", args);
        SimilarAdListActivity activity = Robolectric.buildActivity(SimilarAdListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.ad_list);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());
        assertNotNull(server.takeRequest("GET", "/ads/9011/similar-items"));

        list.measure(0, 0);
        // Measuring and laying out at 480 by 4000 makes the list create view holders; without a
        // layout findViewHolderForAdapterPosition has no holder to return.
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimilarAdDetailsActivity.class.getName(), next.getComponent().getClassName());
        Bundle vipArgs = next.getBundleExtra("args");
        assertEquals("9011", vipArgs.getString("ID"));
        // The row clicked at adapter position 2 must pass position 2 along with the same ad id, so
        // the similar-ads VIP opens at that row.
        assertEquals(2, vipArgs.getInt("position"));
        assertTrue(activity.getTitle().length() > 0);
    }
}
