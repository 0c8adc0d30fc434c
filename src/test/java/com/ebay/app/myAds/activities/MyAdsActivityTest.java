package com.ebay.app.myAds.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.activities.EditAdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyAdsActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        MyAdsRepository.getInstance().deleteAllAds();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // J66: the signed-in user's ads on the server are listed; a deleted one goes from the server and the list
    @Test
    public void listsOwnAdsAndDeletesOne() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        MyAdsActivity activity = Robolectric.buildActivity(MyAdsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.my_ads_list);
        long own = server.store().ads.values().stream().filter(a -> a.userId.equals("1001")).count();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == own);
        assertEquals(own, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.my_ads_no_ads_container).getVisibility());

        Ad ad = MyAdsRepository.getInstance().getCachedAds().get(0);
        MyAdsRepository.getInstance().deleteAd(ad);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == own - 1);
        assertFalse(server.store().ads.containsKey(ad.getId()));
        assertEquals(own - 1, list.getAdapter().getItemCount());
    }

    // J66: a user without ads sees the empty view
    @Test
    public void noAdsShowsEmptyView() throws Exception {
        TestSupport.signIn(server, "1004", "newbie@example.com");
        MyAdsActivity activity = Robolectric.buildActivity(MyAdsActivity.class).setup().get();
        TestSupport.waitUntil(() -> false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_ads_no_ads_container).getVisibility());
    }

    // J66: a link naming an own ad to edit opens the edit screen once the list arrives
    @Test
    public void editLinkOpensEditAd() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        Intent link = new Intent().putExtra("adId", "101").putExtra("editAdIdKey", "101");
        MyAdsActivity activity = Robolectric.buildActivity(MyAdsActivity.class, link).setup().get();
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditAdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("adId="));
    }
}
