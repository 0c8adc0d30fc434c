package com.ebay.app.common.adDetails.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.TestSupport;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.events.DialogEvent;
import com.ebay.app.common.utils.ContactAuthDialog;
import com.ebay.app.contactPoster.activities.ContactPosterActivity;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.favorites.activities.FavoritesAdDetailsActivity;
import com.ebay.app.favorites.repositories.FavoritesRepository;
import com.ebay.app.recommendations.activities.SimilarAdDetailsActivity;
import com.ebay.app.recommendations.repositories.SimilarAdRepositoryFactory;
import com.ebay.app.search.activities.PostersAdListActivity;
import com.ebay.app.search.map.activities.MapClusterAdDetailsActivity;
import com.ebay.app.search.map.repositories.ClusterAdRepositoryFactory;
import com.ebay.app.search.map.repositories.ClusterAdSearchParameters;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdDetailsActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(server, "1002", "pieter@example.com");
        // the watchlist is a singleton: a signed-in Home start in an earlier test has filled it
        FavoritesRepository.getInstance().destroy();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the favourites VIP on the watched ad 101, its details loaded and shown. */
    private FavoritesAdDetailsActivity openWatchedAd() throws Exception {
        FavoritesRepository.getInstance().addAd(new Ad("101"));
        TestSupport.waitUntil(() -> FavoritesRepository.getInstance().getCurrentSize() > 0);
        Bundle args = new Bundle();
        args.putInt("position", 0);
        Intent intent = new Intent(AppContext.getContext(), FavoritesAdDetailsActivity.class).putExtra("args", args);
        FavoritesAdDetailsActivity activity = Robolectric.buildActivity(FavoritesAdDetailsActivity.class, intent).setup().get();
        // the page's views listen while their window shows (Robolectric reports the window GONE)
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        TestSupport.waitUntil(() -> activity.findViewById(R.id.ad_details_attributes).getVisibility() == View.VISIBLE);
        return activity;
    }

    // J26: the favourites VIP swipes through the watchlist; the VIP shows the ad the stand-in holds
    // (J31: description and attributes under their tabs)
    @Test
    public void favoritesVipShowsTheWatchedAdsDetails() throws Exception {
        FavoritesAdDetailsActivity activity = openWatchedAd();
        assertSame(FavoritesRepository.getInstance(), activity.getRepository());
        assertNotNull(EventBus.getDefault().getStickyEvent(AdDetailsEvent.class));
        assertNotNull(server.takeRequest("GET", "/ads/101"));

        View page = activity.findViewById(R.id.main_content);
        assertEquals("Toyota Corolla 1.6 for sale", text(page, R.id.adTitle));
        assertTrue(text(page, R.id.price_text).contains("95000"));
        assertTrue(text(page, R.id.expandable_text).startsWith("Well kept Toyota Corolla"));
        assertTrue(((ViewGroup) page.findViewById(R.id.ad_details_attributes)).getChildCount() >= 4);

        // description and attributes share a place: the attributes tab swaps them
        TabLayout tabs = page.findViewById(R.id.ad_details_description_attributes_tab_inner_layout);
        TestSupport.waitUntil(() -> tabs.getVisibility() == View.VISIBLE);
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, page.findViewById(R.id.attributes_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.description_container).getVisibility());
    }

    // J31 (VIP parts): share, "sell one like this" and the extended-info sections (a tap opens one)
    // and the address show for another's ad; the expired box only
    // for an expired ad
    @Test
    public void vipPartsFollowTheAdOfTheSticky() throws Exception {
        FavoritesAdDetailsActivity activity = openWatchedAd();
        TestSupport.waitUntil(() -> activity.findViewById(R.id.ad_details_share).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_details_sell_one_like_this).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_details_expired).getVisibility());
        ViewGroup sections = activity.findViewById(R.id.ad_details_extended_info);
        assertEquals(View.VISIBLE, sections.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_details_address).getVisibility());
        sections.getChildAt(0).performClick();
        assertEquals(ExtendedInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Ad expired = EventBus.getDefault().getStickyEvent(AdDetailsEvent.class).getAd();
        expired.setStatus("EXPIRED");
        EventBus.getDefault().postSticky(new AdDetailsEvent(expired, PageType.NONE));
        TestSupport.waitUntil(() -> activity.findViewById(R.id.ad_details_expired).getVisibility() == View.VISIBLE);
    }

    // J31 (VIP parts): the poster's profile from the stand-in shows on the VIP, name and active ads;
    // a tap opens the poster's ads
    @Test
    public void vipShowsThePostersProfile() throws Exception {
        FavoritesAdDetailsActivity activity = openWatchedAd();
        View profile = activity.findViewById(R.id.ad_details_user_profile);
        TestSupport.waitUntil(() -> profile.getVisibility() == View.VISIBLE);
        assertEquals("Thandi Mokoena", text(profile, R.id.userProfileNameView));
        long ads = server.store().ads.values().stream().filter(a -> a.userId.equals("1001") && "ACTIVE".equals(a.status)).count();
        assertEquals(ads + " ads", text(profile, R.id.userAdCountView));
        profile.findViewById(R.id.profileContainerView).performClick();
        assertEquals(PostersAdListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // J28 entry (VIP gallery): the ad's pictures page with "n/count"; a tap on one opens the
    // ad's pictures full screen at that picture
    @Test
    public void galleryShowsThePicturesAndATapZoomsThem() throws Exception {
        FavoritesAdDetailsActivity activity = openWatchedAd();
        View gallery = activity.findViewById(R.id.ad_details_image_pager);
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        TestSupport.waitUntil(() -> pager.findViewWithTag(1) != null);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        assertEquals("2/3", text(gallery, R.id.image_count_text));

        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 40, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 42, 41, 0));
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        Bundle zoomArgs = zoom.getBundleExtra("args");
        assertEquals(3, ((Ad) zoomArgs.getParcelable("currentAd")).getPictureCount());
        assertEquals(1, zoomArgs.getInt("position"));
        assertEquals("VIPGallery", zoomArgs.getString("gaPageName"));
    }

    // J26: a swipe on the VIP settles on the next ad of the list the user came from, whose page opens
    @Test
    public void swipeOpensTheNextAdOfTheList() throws Exception {
        FavoritesRepository.getInstance().addAd(new Ad("102"));
        TestSupport.waitUntil(() -> FavoritesRepository.getInstance().getAd("102") != null);
        FavoritesAdDetailsActivity activity = openWatchedAd();
        ViewPager swipe = activity.findViewById(R.id.ad_details_swipe_pager);
        TestSupport.waitUntil(() -> swipe.getAdapter() != null && swipe.getWidth() > 0);
        assertEquals(2, swipe.getAdapter().getCount());

        // Robolectric lays the window out once: the pager is laid out again with its pages, and
        // its settling scroll is run frame by frame
        swipe.forceLayout();
        swipe.measure(View.MeasureSpec.makeMeasureSpec(swipe.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(swipe.getHeight(), View.MeasureSpec.EXACTLY));
        swipe.layout(swipe.getLeft(), swipe.getTop(), swipe.getRight(), swipe.getBottom());
        swipe.beginFakeDrag();
        swipe.fakeDragBy(-swipe.getWidth() * 0.8f);
        swipe.endFakeDrag();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            swipe.computeScroll();
        }
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getInt("position"));
    }

    // J31 (VIP parts): a job with an application link gets the bottom button; a tap opens the link
    @Test
    public void jobsBottomButtonOpensItsApplicationLink() throws Exception {
        FavoritesAdDetailsActivity activity = openWatchedAd();
        View button = activity.findViewById(R.id.ad_details_bottom_button);
        assertEquals(View.GONE, button.getVisibility());
        Ad job = EventBus.getDefault().getStickyEvent(AdDetailsEvent.class).getAd();
        job.setJobLink("https://jobs.example.com/apply/101");
        EventBus.getDefault().postSticky(new AdDetailsEvent(job, PageType.NONE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(activity.getString(R.string.bottom_button_apply_online), text(button, R.id.button_text));
        button.findViewById(R.id.button).performClick();
        assertEquals("https://jobs.example.com/apply/101", shadowOf(activity).getNextStartedActivity().getStringExtra("WebViewUrl"));
    }

    // J35 entry (VIP contact bar): the ad's contact methods show; e-mail, once the contact terms
    // are accepted, opens the e-mail form for the ad
    @Test
    public void contactBarOpensTheEmailFormAfterTheTerms() throws Exception {
        FavoritesAdDetailsActivity activity = openWatchedAd();
        TestSupport.waitUntil(() -> activity.findViewById(R.id.ad_details_contact_button_bar).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_details_bottom_button_chat).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_details_bottom_button_sms).getVisibility());

        activity.findViewById(R.id.ad_details_bottom_button_email).performClick();
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        EventBus.getDefault().post(new DialogEvent(ContactAuthDialog.TAG, DialogInterface.BUTTON_POSITIVE));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactPosterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", ((Ad) next.getBundleExtra("args").getParcelable("ad")).getId());
    }

    // J38: "report ad" on the VIP reaches the stand-in's flags with a reason and the user's e-mail
    @Test
    public void reportAdReachesTheServersFlags() throws Exception {
        FavoritesAdDetailsActivity activity = openWatchedAd();
        activity.findViewById(R.id.report_ad).performClick();
        TestSupport.waitUntil(() -> !server.store().flags.isEmpty() && ShadowToast.getLatestToast() != null);

        String[] flag = server.store().flags.get(0);
        assertEquals("101", flag[0]);
        assertEquals("WRONG_CATEGORY", flag[1]);
        assertEquals("pieter@example.com", flag[3]);
        assertEquals(activity.getString(R.string.AdReported), ShadowToast.getTextOfLatestToast());
    }

    // J26: the map cluster VIP swipes through the cluster's ads and names its page "MapVIP"
    @Test
    public void mapClusterVipPicksTheClustersRepository() {
        ClusterAdSearchParameters cluster = new ClusterAdSearchParameters("10", "kf", null);
        Bundle args = new Bundle();
        args.putParcelable("cluster_ad_search_parameters", cluster);
        Intent intent = new Intent(AppContext.getContext(), MapClusterAdDetailsActivity.class).putExtra("args", args);
        AdDetailsActivity activity = Robolectric.buildActivity(MapClusterAdDetailsActivity.class, intent).create().get();

        assertSame(ClusterAdRepositoryFactory.getInstance().getRepository(cluster), activity.getRepository());
        assertEquals("MapVIP", activity.getPageName());
        assertTrue(activity.isFinishing()); // no cached ad of the cluster to show
    }

    // J26: the similar-ads VIP swipes through the ads similar to the one named by "ID"
    @Test
    public void similarVipPicksTheSimilarAdsOfItsAd() {
        Bundle args = new Bundle();
        args.putString("ID", "101");
        Intent intent = new Intent(AppContext.getContext(), SimilarAdDetailsActivity.class).putExtra("args", args);
        AdDetailsActivity activity = Robolectric.buildActivity(SimilarAdDetailsActivity.class, intent).create().get();

        assertSame(new SimilarAdRepositoryFactory().getRepository("101"), activity.getRepository());
    }
}
