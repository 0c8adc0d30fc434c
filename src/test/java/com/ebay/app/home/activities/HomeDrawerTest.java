package com.ebay.app.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.activities.WebViewActivity;
import com.ebay.app.common.adapters.DrawerMenuAdapter;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.HelpCentreMenuItem;
import com.ebay.app.common.models.NotificationsDrawerMenuItem;
import com.ebay.app.common.models.PostDrawerMenuItem;
import com.ebay.app.common.models.SearchDrawerMenuItem;
import com.ebay.app.notificationCenter.activities.NotificationCenterActivity;
import com.ebay.app.notificationCenter.utils.NotificationCenterSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import analytics.recorder.AnalyticsRecorder;
import standin.StandInServer;

/** Home's header badge and its drawer, as a user reaches them from Home. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        LocationManager.getInstance().setLocationIds(Collections.singletonList("5"));
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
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

    private static boolean sent(String event, String label, String category) {
        return AnalyticsRecorder.getHits().stream().anyMatch(hit -> event.equals(hit.name)
                && label.equals(hit.get("label")) && (category == null || category.equals(hit.get("category"))));
    }

    // J88 (issue 24): signed in with 3 new notifications, Home's badge shows 3 and, back on Home,
    // so does the drawer's Notifications entry; the drawer's Post sends its click event.
    // J85 (issue 31): a failed first load of the notification list shows no welcome row; the list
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

    // J88 (issue 24): signed out, the drawer's Search sends the not-signed-in click event; Help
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
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(page.getString(R.string.helpCentreURL)));
    }
}
