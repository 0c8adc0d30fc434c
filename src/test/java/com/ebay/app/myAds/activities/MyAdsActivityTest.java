package com.ebay.app.myAds.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.myAds.performanceTips.DefaultAdPerformanceTipProvider;
import com.ebay.app.myAds.performanceTips.ExpiredAdTip;
import com.ebay.app.myAds.performanceTips.PhotosTip;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.p2pPayments.activities.PayPalMarketingTutorialActivity;
import com.ebay.app.postAd.activities.EditAdActivity;
import com.ebay.app.settings.activities.SettingsActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.LoginActivity;
import com.ebay.app.userAccount.models.OauthAuthentication;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyAdsActivityTest {
    private StandInServer server;
    private ActivityController<MyAdsAdDetailsActivity> vip;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        MyAdsRepository.getInstance().destroy();
        UserProfileRepository.getInstance().clearAll();
    }

    @After
    public void tearDown() {
        if (vip != null) {
            vip.destroy();
        }
        TestSupport.stopServer(server);
    }

    // J66: the signed-in user's ads on the server are listed as ad cards; a tap opens the seller's VIP; a deleted one goes from the server and the list
    // (J69: a seller with PayPal linked gets no PayPal nudge above them)
    @Test
    public void listsOwnAdsAndDeletesOne() throws Exception {
        server.store().findUser("1001").paypalLinked = true;
        TestSupport.signIn(server, "1001", "thandi@example.com");
        MyAdsActivity activity = Robolectric.buildActivity(MyAdsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.my_ads_list);
        long own = server.store().ads.values().stream().filter(a -> a.userId.equals("1001")).count();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == own);
        assertEquals(own, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.my_ads_no_ads_container).getVisibility());

        Ad ad = MyAdsRepository.getInstance().getCachedAds().get(0);
        // each row is an ad card; a tap opens the seller's VIP at its position
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(ad.getTitle(), ((TextView) row.findViewById(R.id.ad_list_card_title)).getText().toString());
        row.performClick();
        Intent vipIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAdsAdDetailsActivity.class.getName(), vipIntent.getComponent().getClassName());
        assertEquals(0, vipIntent.getBundleExtra("args").getInt("position", -1));

        MyAdsRepository.getInstance().deleteAd(ad);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == own - 1);
        assertFalse(server.store().ads.containsKey(ad.getId()));
        assertEquals(own - 1, list.getAdapter().getItemCount());
    }

    // J56 (My Ads header): from Home's drawer, signed out the header offers the login; signed in it shows the user
    @Test
    public void headerOffersLoginOrShowsTheUser() throws Exception {
        MyAdsActivity signedOut = TestSupport.openFromDrawer(MyAdsActivity.class);
        View login = signedOut.findViewById(R.id.userProfileSignInButton);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        TestSupport.signIn(server, "1001", "thandi@example.com");
        MyAdsActivity activity = TestSupport.openFromDrawer(MyAdsActivity.class);
        TextView name = activity.findViewById(R.id.userProfileNameView);
        TestSupport.waitUntil(() -> name.getVisibility() == View.VISIBLE);
        assertEquals(server.store().findUser("1001").displayName, name.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.userProfileSignInButton).getVisibility());
    }

    // J69: from Home's drawer, a seller without PayPal linked sees the PayPal nudge above the ads; its button opens the PayPal link flow
    @Test
    public void paypalNudgeOpensTheLinkFlow() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        MyAdsActivity activity = TestSupport.openFromDrawer(MyAdsActivity.class);
        RecyclerView list = activity.findViewById(R.id.my_ads_list);
        long own = server.store().ads.values().stream().filter(a -> a.userId.equals("1001")).count();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == own + 1);
        shadowOf(Looper.getMainLooper()).idle();
        View nudge = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, nudge.getVisibility());
        nudge.findViewById(R.id.paypal_nudge_link).performClick();
        assertEquals(PayPalMarketingTutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the ads follow the nudge: the second row opens the first ad
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getInt("position", -1));

        // Dismiss hides the nudge; the next frames lay the list out again, its ads still there
        nudge.findViewById(R.id.paypal_nudge_dismiss).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, nudge.getHeight());
        assertNotNull(list.findViewHolderForAdapterPosition(1));
    }

    // J66: from Home's drawer, My Ads asks for its ads' stats and puts them on the listed ads
    @Test
    public void listedAdsCarryTheirStats() throws Exception {
        server.store().ads.get("101").counters.put("vip", 7);
        server.store().ads.get("101").counters.put("reply", 2);
        TestSupport.signIn(server, "1001", "thandi@example.com");
        TestSupport.openFromDrawer(MyAdsActivity.class);
        MyAdsRepository ads = MyAdsRepository.getInstance();
        TestSupport.waitUntil(() -> ads.getAd("101") != null);
        StandInServer.Recorded stats = server.takeRequest("GET", "users/1001/stats");
        assertNotNull(stats);
        assertTrue(stats.path, stats.path.contains("101"));
        assertEquals("7", ads.getAd("101").getAdViewCount());
        assertEquals("2", ads.getAd("101").getAdReplyCount());
    }

    // J89: from Home's drawer, My Ads' settings log out: the OAuth tokens saved at sign-in go with the user
    @Test
    public void logoutFromSettingsForgetsTheOauthTokens() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        new StateUtils().saveOauthResponse(new Gson().fromJson("{\"access_token\":\"a1\",\"refresh_token\":\"r1\"}", OauthAuthentication.class));
        SharedPreferences loginData = AppContext.getContext().getSharedPreferences("LoginData", Context.MODE_PRIVATE);
        assertTrue(loginData.contains("oauthResponse"));

        MyAdsActivity myAds = TestSupport.openFromDrawer(MyAdsActivity.class);
        shadowOf(myAds).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(myAds).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.settings_logout).performClick();
        assertFalse(UserAccountManager.getInstance().isLoggedIn());
        assertFalse(loginData.contains("oauthResponse"));
    }

    // J66: a user without ads sees the empty view
    @Test
    public void noAdsShowsEmptyView() throws Exception {
        TestSupport.signIn(server, "1004", "newbie@example.com");
        MyAdsActivity activity = Robolectric.buildActivity(MyAdsActivity.class).setup().get();
        TestSupport.waitUntil(() -> activity.findViewById(R.id.my_ads_no_ads_container).getVisibility() == View.VISIBLE);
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

    /** Opens the seller's VIP on user 1001's ad adId, its page views listening. */
    private MyAdsAdDetailsActivity openOwnAd(String adId) throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        MyAdsRepository.getInstance().getAds(true, false);
        TestSupport.waitUntil(() -> MyAdsRepository.getInstance().getAd(adId) != null);
        Bundle args = new Bundle();
        args.putInt("position", MyAdsRepository.getInstance().getCachedAds().indexOf(MyAdsRepository.getInstance().getAd(adId)));
        Intent intent = new Intent(AppContext.getContext(), MyAdsAdDetailsActivity.class).putExtra("args", args);
        vip = Robolectric.buildActivity(MyAdsAdDetailsActivity.class, intent).setup();
        MyAdsAdDetailsActivity activity = vip.get();
        // Robolectric reports the window GONE; the page's views listen while it shows
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        return activity;
    }

    // J31: the seller's VIP shows the loaded ad's stats (views as the stand-in counts them, rank);
    // J66: and the replies and watchers My Ads' list got for the ad
    @Test
    public void sellerVipShowsAdStats() throws Exception {
        server.store().ads.values().stream().filter(a -> a.userId.equals("1001")).forEach(a -> a.counters.put("vip", 7));
        server.store().findUser("1002").watchlist.add("101");
        server.store().findUser("1003").watchlist.add("101");
        MyAdsAdDetailsActivity activity = openOwnAd("101");
        View stats = activity.findViewById(R.id.ad_details_ad_stats);
        TestSupport.waitUntil(() -> stats.getVisibility() == View.VISIBLE);
        Ad ad = EventBus.getDefault().getStickyEvent(AdDetailsEvent.class).getAd();
        assertEquals("7", ((TextView) stats.findViewById(R.id.views_stat).findViewById(R.id.value)).getText().toString());
        assertEquals(ad.getDisplayAdRank(), ((TextView) stats.findViewById(R.id.rank_stat).findViewById(R.id.value)).getText().toString());
        assertEquals(View.VISIBLE, stats.findViewById(R.id.rank_stat).getVisibility());
        assertEquals("2", ((TextView) stats.findViewById(R.id.replies_stat).findViewById(R.id.value)).getText().toString());
        assertEquals("2", ((TextView) stats.findViewById(R.id.favorites_stat).findViewById(R.id.value)).getText().toString());
    }

    // J66 rule: the first condition in the provider's order names the tip: an expired ad is told to repost; an ad
    // without pictures under the root category ("0", as the app's) is not asked for photos
    @Test
    public void tipProviderPutsExpiryFirst() {
        assertTrue(CategoryManager.getInstance().load());
        DefaultAdPerformanceTipProvider provider = new DefaultAdPerformanceTipProvider();
        Ad ad = new Ad("900");
        ad.setTitle("Toyota Corolla");
        ad.setCategoryId("10");
        ad.setStatus("ACTIVE");
        assertFalse(provider.getPerformanceTip(ad) instanceof PhotosTip);
        ad.setStatus("EXPIRED");
        assertTrue(provider.getPerformanceTip(ad) instanceof ExpiredAdTip);
    }

    // J66: the seller's VIP of an expired ad opens its performance sheet with the repost tip
    @Test
    public void sellerVipSheetShowsTipForTheAd() throws Exception {
        assertTrue(CategoryManager.getInstance().load());
        MyAdsAdDetailsActivity activity = openOwnAd("115");
        View tips = activity.findViewById(R.id.adPerformanceGenericTips);
        TestSupport.waitUntil(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.PerformanceTipExpiredAdDescription),
                ((TextView) tips.findViewById(R.id.performance_tips_text)).getText().toString());
        TextView action = tips.findViewById(R.id.performance_tips_action_button);
        assertEquals(activity.getString(R.string.PerformanceTipExpiredAdTitle), action.getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());
    }
}
