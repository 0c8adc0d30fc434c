package com.ebay.app.common.adDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.favorites.activities.FavoritesAdDetailsActivity;
import com.ebay.app.favorites.repositories.FavoritesRepository;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdDetailsActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(server, "1002", "pieter@example.com");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // J26: the favourites VIP swipes through the watchlist; the VIP shows the ad the stand-in holds
    @Test
    public void favoritesVipShowsTheWatchedAdsDetails() throws Exception {
        FavoritesRepository.getInstance().addAd(new Ad("101"));
        TestSupport.waitUntil(() -> FavoritesRepository.getInstance().getCurrentSize() > 0);
        Bundle args = new Bundle();
        args.putInt("position", 0);
        Intent intent = new Intent(AppContext.getContext(), FavoritesAdDetailsActivity.class).putExtra("args", args);
        FavoritesAdDetailsActivity activity = Robolectric.buildActivity(FavoritesAdDetailsActivity.class, intent).setup().get();
        assertSame(FavoritesRepository.getInstance(), activity.getRepository());
        // the page's views listen while their window shows (Robolectric reports the window GONE)
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);

        TestSupport.waitUntil(() -> EventBus.getDefault().getStickyEvent(AdDetailsEvent.class) != null);
        assertNotNull(server.takeRequest("GET", "/ads/101"));
        View page = activity.findViewById(R.id.main_content);
        TestSupport.waitUntil(() -> page.findViewById(R.id.ad_details_attributes).getVisibility() == View.VISIBLE);
        assertEquals("Toyota Corolla 1.6 for sale", text(page, R.id.adTitle));
        assertTrue(text(page, R.id.price_text).contains("95000"));
        assertTrue(text(page, R.id.expandable_text).startsWith("Well kept Toyota Corolla"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ad_details_attributes).getVisibility());
        assertTrue(((android.view.ViewGroup) page.findViewById(R.id.ad_details_attributes)).getChildCount() >= 4);
    }
}
