package com.ebay.app.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.activities.WebViewActivity;
import com.ebay.app.common.adapters.DrawerMenuAdapter;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.HelpCentreMenuItem;
import com.ebay.app.common.models.NotificationsDrawerMenuItem;
import com.ebay.app.common.models.PostDrawerMenuItem;
import com.ebay.app.common.models.SearchDrawerMenuItem;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.favorites.repositories.FavoritesRepository;
import com.ebay.app.home.repositories.HomeRepository;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.notificationCenter.activities.NotificationCenterActivity;
import com.ebay.app.notificationCenter.utils.NotificationCenterSettings;
import com.ebay.app.permissions.PermissionsChecker;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import analytics.recorder.AnalyticsRecorder;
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
        // the feed fails until the failure shows: the start asks for it more than once (the adapter,
        // then the focus check of the locations), and screens of earlier tests may ask too
        server.failNext("ads", 500, Integer.MAX_VALUE);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View noAds = activity.findViewById(R.id.no_ads_view);
        TestSupport.waitUntil(() -> noAds.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.HomeFeedLoadFailedTitle),
                ((TextView) activity.findViewById(R.id.home_feed_no_ads_title)).getText().toString());
        server.failNext("ads", 500, 0);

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
        // an editor action with no key event (IME_NULL) searches too
        searchBox.onEditorAction(EditorInfo.IME_NULL);
        assertEquals(SearchAdListActivity.class.getName(), next(activity).getComponent().getClassName());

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

    /** Taps the drawer's entry of the given type and returns the screen it starts. */
    private static Intent tapDrawerEntry(HomeActivity home, Class<?> type) {
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops screens opened before
        }
        ListView drawer = home.findViewById(R.id.left_drawer);
        DrawerMenuAdapter adapter = (DrawerMenuAdapter) drawer.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) {
                drawer.performItemClick(adapter.getView(i, null, drawer), i, i);
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no drawer entry " + type.getSimpleName());
    }

    /** Taps Home's location and returns the picker's rows. */
    private static ListView openLocationPicker(HomeActivity home) {
        home.findViewById(R.id.home_feed_location_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private static List<String> names(ListView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            names.add(rows.getAdapter().getItem(i).toString());
        }
        return names;
    }

    private static void choose(ListView rows, String name) {
        int position = names(rows).indexOf(name);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean sent(String event, String label, String category) {
        return AnalyticsRecorder.getHits().stream().anyMatch(hit -> event.equals(hit.name)
                && label.equals(hit.get("label")) && (category == null || category.equals(hit.get("category"))));
    }

    // J88: signed in with 3 new notifications, Home's badge shows 3 and, back on Home,
    // so does the drawer's Notifications entry; the drawer's Post sends its click event.
    // J85: a failed first load of the notification list shows no welcome row; the list
    // comes when the screen is shown again
    @Test
    public void signedInBadgeDrawerCountAndNotificationsAfterAFailure() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View badge = home.findViewById(R.id.notification_badge);
        TextView count = badge.findViewById(R.id.count);
        TestSupport.waitUntil(() -> "3".contentEquals(count.getText()) && NotificationCenterSettings.getInstance().getNewNotificationCount() == 3);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("3", count.getText().toString());

        controller.pause().resume();
        ListView drawer = home.findViewById(R.id.left_drawer);
        DrawerMenuAdapter adapter = (DrawerMenuAdapter) drawer.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof NotificationsDrawerMenuItem) {
                assertEquals("3", ((TextView) adapter.getView(i, null, drawer).findViewById(R.id.drawer_item_count)).getText().toString());
            }
        }

        AnalyticsRecorder.clear();
        tapDrawerEntry(home, PostDrawerMenuItem.class);
        assertTrue(sent("PostAdCTAClicked", "PostCTA", "PostAdCategory"));

        server.clearRequests();
        server.failNext("notificationCenter", 500);
        Intent notifications = tapDrawerEntry(home, NotificationsDrawerMenuItem.class);
        assertEquals(NotificationCenterActivity.class.getName(), notifications.getComponent().getClassName());
        ActivityController<NotificationCenterActivity> list = Robolectric.buildActivity(NotificationCenterActivity.class, notifications).setup();
        RecyclerView rows = list.get().findViewById(R.id.notificationsRecyclerView);
        SwipeRefreshLayout refresh = list.get().findViewById(R.id.notificationsSwipeRefreshLayout);
        assertNotNull(server.takeRequest("GET", "notificationCenter"));
        TestSupport.waitUntil(() -> !refresh.isRefreshing());
        assertEquals(0, rows.getAdapter().getItemCount());

        list.pause().stop().start().resume();
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    // J10: Home's location picker lists the place's parent, the place and its siblings;
    // a province lists itself with its cities and the way back up, so a city of another province
    // can be reached from Johannesburg
    @Test
    public void locationPickerReachesACityOfAnotherProvince() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView rows = openLocationPicker(home);
        assertEquals(Arrays.asList("Gauteng", "Johannesburg", "Pretoria"), names(rows));
        choose(rows, "Gauteng");
        rows = openLocationPicker(home);
        assertEquals(Arrays.asList("South Africa", "Gauteng", "Johannesburg", "Pretoria"), names(rows));
        choose(rows, "South Africa");
        choose(openLocationPicker(home), "Western Cape");
        rows = openLocationPicker(home);
        assertEquals(Arrays.asList("South Africa", "Western Cape", "Cape Town", "Stellenbosch"), names(rows));
        choose(rows, "Cape Town");
        assertEquals(Collections.singletonList("7"), LocationManager.getInstance().getLocationIds());
        // the feed asks for Cape Town's ads (and no late request reaches the next test's server)
        TestSupport.waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.startsWith("/ads") && r.path.contains("locationId=7")));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.startsWith("/ads") && r.path.contains("locationId=7")));
    }

    // J101: Home asks for the location (Allow on its dialog); the system's denial reaches
    // PermissionsChecker through the screen, which reports and remembers the answer
    @Test
    public void deniedLocationAnswerReachesThePermissionsChecker() {
        // the window gets focus (as the system gives it; Robolectric's setup does not)
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true);
        HomeActivity home = controller.get();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.home_location_permission_text),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        AnalyticsRecorder.clear();
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(AnalyticsRecorder.getHits().stream().anyMatch(hit -> "LocationSharingNotAccept".equals(hit.name)));
        assertTrue(PermissionsChecker.getInstance().wasLocationPermissionRequested());
        controller.pause().stop().destroy();   // the screen's keyboard watcher stops with it
    }

    // J88: signed out, the drawer's Search sends the not-signed-in click event; Help
    // Centre opens the help page under its title
    @Test
    public void signedOutDrawerClicksAndHelpCentre() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AnalyticsRecorder.clear();
        tapDrawerEntry(home, SearchDrawerMenuItem.class);
        assertTrue(sent("LoginRegChoice", "Burger", null));

        Intent help = tapDrawerEntry(home, HelpCentreMenuItem.class);
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, help).setup().get();
        TestSupport.waitUntil(() -> page.getSupportFragmentManager().findFragmentById(R.id.content) != null);
        assertEquals("Help Centre", page.getSupportActionBar().getTitle());
        WebView web = (WebView) page.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + page.getString(R.string.helpCentreURL)));
    }
}
