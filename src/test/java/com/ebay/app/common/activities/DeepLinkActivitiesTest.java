package com.ebay.app.common.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.models.SearchParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivitiesTest {

    // J4: custom-scheme links name their screen in the "activity" extra
    @Test
    public void customSchemeLinksForwardToTheirScreen() {
        assertEquals(MyAdsActivity.class.getName(), forward(AdDeepLinkActivity.class, "classifieds://myads").getStringExtra("activity"));

        Intent search = forward(AdDeepLinkActivity.class, "android-app://com.ebay.app/search?q=bike");
        assertEquals(SearchAdListActivity.class.getName(), search.getStringExtra("activity"));
        SearchParameters parameters = search.getBundleExtra("args").getParcelable("search-parameters");
        assertEquals("bike", parameters.getKeyword());
    }

    // J5: a web link on the app's host opens the ad (campaign ids get "cas_"); other hosts go home
    @Test
    public void webLinksOnTheAppHostOpenTheirScreen() {
        String vip = RuntimeEnvironment.getApplication().getString(R.string.vip_alternate_path);
        Intent ad = forward(UniversalDeepLinkActivity.class, "https://127.0.0.1" + vip + "c123");
        assertEquals(SingleAdDetailsActivity.class.getName(), ad.getStringExtra("activity"));
        Ad linked = ad.getBundleExtra("args").getParcelable("ad");
        assertEquals("cas_123", linked.getId());

        Intent foreign = forward(UniversalDeepLinkActivity.class, "https://elsewhere.example" + vip + "c123");
        assertEquals(HomeActivity.class.getName(), foreign.getStringExtra("activity"));
    }

    private static Intent forward(Class<? extends Activity> type, String uri) {
        Activity activity = Robolectric.buildActivity(type, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        return shadowOf(activity).getNextStartedActivity();
    }
}
