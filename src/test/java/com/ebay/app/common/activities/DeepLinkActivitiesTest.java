package com.ebay.app.common.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.models.SearchParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    private static Intent forward(Class<? extends Activity> type, String uri) {
        Activity activity = Robolectric.buildActivity(type, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        return shadowOf(activity).getNextStartedActivity();
    }
}
