package com.ebay.app.common.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.startup.SplashScreenActivity;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.userAccount.login.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivitiesTest {

    // J4: custom-scheme links name their screen in the "activity" extra; a search keeps its keyword and category
    @Test
    public void customSchemeLinksForwardToTheirScreen() throws Exception {
        assertEquals(MyAdsActivity.class.getName(), forward(null, "classifieds://myads").getStringExtra("activity"));

        Intent search = forward(null, "android-app://com.ebay.app/search?q=bike");
        assertEquals(SearchAdListActivity.class.getName(), search.getStringExtra("activity"));
        SearchParameters parameters = search.getBundleExtra("args").getParcelable("search-parameters");
        assertEquals("bike", parameters.getKeyword());

        parameters = forward(null, "classifieds://search?q=bike&categoryId=2").getBundleExtra("args").getParcelable("search-parameters");
        assertEquals("bike", parameters.getKeyword());
        assertEquals("2", parameters.getCategoryId());
    }

    // J5: a web link on the app's host opens the ad (campaign ids get "cas_"); other hosts go home
    @Test
    public void webLinksOnTheAppHostOpenTheirScreen() throws Exception {
        String vip = RuntimeEnvironment.getApplication().getString(R.string.vip_alternate_path);
        Intent ad = forward(null, "https://127.0.0.1" + vip + "c123");
        assertEquals(SingleAdDetailsActivity.class.getName(), ad.getStringExtra("activity"));
        Ad linked = ad.getBundleExtra("args").getParcelable("ad");
        assertEquals("cas_123", linked.getId());

        Intent foreign = forward(UniversalDeepLinkActivity.class, "https://elsewhere.example" + vip + "c123");
        assertEquals(HomeActivity.class.getName(), foreign.getStringExtra("activity"));
    }

    // J5/J85: the notification centre's links (as the stand-in serves them) open the screens they name:
    // the chat of conversation c1, the saved searches, My Ads with the ad
    @Test
    public void notificationLinksOpenTheirScreens() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            Map<String, Intent> sent = new HashMap<>();
            for (Store.Notification n : server.store().notifications.values()) {
                sent.put(n.type, forward(null, server.url() + n.link));
            }
            assertEquals(MessageBoxSdkChatActivity.class.getName(), sent.get("MESSAGE").getStringExtra("activity"));
            assertEquals("c1", sent.get("MESSAGE").getBundleExtra("args").getString("conversation_id"));
            assertEquals(SavedSearchActivity.class.getName(), sent.get("SAVED_SEARCH").getStringExtra("activity"));
            assertEquals(MyAdsActivity.class.getName(), sent.get("AD_EXPIRED").getStringExtra("activity"));
            assertEquals("115", sent.get("AD_EXPIRED").getStringExtra("adId"));
        } finally {
            TestSupport.stopServer(server);
        }
    }

    // J2/J5: a first start through a link runs the start screen, which hands on to the linked screen;
    // a link that needs a sign-in (mobile payments) asks a signed-out user to log in first; a search link
    // on a first-ever start is read once the start screen loaded the trees
    @Test
    public void firstStartThroughALinkRunsTheStartScreen() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            // a search link on a device that has never stored the category and location trees is
            // read after the start screen loaded them: its names are a category and a place
            for (Class<?> manager : new Class<?>[] {CategoryManager.class, LocationManager.class}) {
                Field instance = manager.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            Activity shown = TestSupport.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://127.0.0.1/search/cars-bakkies/johannesburg/red")));
            assertEquals(SearchAdListActivity.class, shown.getClass());
            SearchParameters parameters = shown.getIntent().getBundleExtra("args").getParcelable("search-parameters");
            assertEquals("10", parameters.getCategoryId());
            assertEquals(Collections.singletonList("5"), parameters.getLocationIds());
            assertEquals("red", parameters.getKeyword());

            String link = "https://127.0.0.1" + RuntimeEnvironment.getApplication().getString(R.string.marketing_carousel);
            Intent start = forward(null, link);
            assertEquals(SplashScreenActivity.class.getName(), start.getComponent().getClassName());
            shown = TestSupport.open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            assertEquals(LoginActivity.class, shown.getClass());
            assertEquals(MyAdsActivity.class.getName(), shown.getIntent().getStringExtra("activity"));
        } finally {
            TestSupport.stopServer(server);
        }
    }

    // J5: with the app running (Home started, the link screen not the task's root) a link that needs a
    // sign-in still asks a signed-out user to log in first, handing on the linked screen
    @Test
    public void aSignInLinkWhileTheAppRunsAsksToLogInFirst() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            String link = "https://127.0.0.1" + RuntimeEnvironment.getApplication().getString(R.string.marketing_carousel);
            ActivityController<UniversalDeepLinkActivity> linkScreen = Robolectric.buildActivity(UniversalDeepLinkActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            shadowOf(linkScreen.get()).setIsTaskRoot(false);
            Intent next = shadowOf(linkScreen.setup().get()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(MyAdsActivity.class.getName(), next.getStringExtra("activity"));
        } finally {
            TestSupport.stopServer(server);
        }
    }

    /** The screen the link is sent to: type, or the one the manifest resolves a VIEW intent to. */
    private static Intent forward(Class<? extends Activity> type, String uri) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (type == null) {
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo;
            type = Class.forName(info.name).asSubclass(Activity.class);
        }
        Activity activity = Robolectric.buildActivity(type, link).setup().get();
        return shadowOf(activity).getNextStartedActivity();
    }
}
