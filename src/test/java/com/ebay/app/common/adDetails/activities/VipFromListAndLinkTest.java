package com.ebay.app.common.adDetails.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.events.AppEvent;
import com.ebay.app.common.events.DialogEvent;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.ContactAuthDialog;
import com.ebay.app.contactPoster.activities.ContactPosterActivity;
import com.ebay.app.contactPoster.services.AttachmentUploadAndEmailService;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.home.activities.HomeFeedAdDetailsActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.myAds.activities.MyAdsAdDetailsActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analytics.recorder.AnalyticsRecorder;
import standin.StandInServer;

/** The VIP as users reach it: a tap on a Home feed or My Ads row, or a web link /ad/<id>. */
@RunWith(RobolectricTestRunner.class)
public class VipFromListAndLinkTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** Starts the screen the intent names, its window shown, and waits for the ad's details. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // the page's views listen while their window shows (Robolectric reports the window GONE)
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        TestSupport.waitUntil(() -> EventBus.getDefault().getStickyEvent(AdDetailsEvent.class) != null);
        return activity;
    }

    /** The web link /ad/<id> as the manifest resolves it, and the VIP it opens. */
    private static AdDetailsActivity fromLink(String adId) throws Exception {
        String path = AppContext.getContext().getString(R.string.vip_alternate_path);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://127.0.0.1" + path + adId));
        AdDetailsActivity vip = (AdDetailsActivity) TestSupport.open(view);
        vip.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        TestSupport.waitUntil(() -> EventBus.getDefault().getStickyEvent(AdDetailsEvent.class) != null);
        return vip;
    }

    /** The row of a list that shows the text, or null. */
    private static View rowShowing(RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            ArrayList<View> found = new ArrayList<>();
            if (row != null) {
                row.itemView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
            if (!found.isEmpty()) {
                return row.itemView;
            }
        }
        return null;
    }

    /** A tap on the row showing the text, once the list shows it, and the screen it starts of the given type. */
    private static Intent tapRow(Activity screen, RecyclerView list, String text, Class<?> next) throws Exception {
        TestSupport.waitUntil(() -> rowShowing(list, text) != null);
        rowShowing(list, text).performClick();
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(next.getName())) {
                return started;
            }
        }
        throw new AssertionError("no " + next.getSimpleName() + " started");
    }

    /** A contact button of the VIP, the contact terms accepted where asked. */
    private static void contact(Activity vip, int button) {
        vip.findViewById(button).performClick();
        EventBus.getDefault().post(new DialogEvent(ContactAuthDialog.TAG, DialogInterface.BUTTON_POSITIVE));
    }

    // J26 (Home feed VIP): a tap on a feed row opens its VIP, which sends its page view once the ad is
    // loaded, keeps the seller's stats hidden, and shares its scroll state (J31: the gallery fades)
    @Test
    public void homeFeedTapOpensTheVipWithItsPageView() throws Exception {
        CategoryManager.getInstance().load();
        LocationManager.getInstance().load();
        LocationManager.getInstance().setLocationIds(Collections.singletonList("5"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.homeRecyclerView);
        TestSupport.waitUntil(() -> rowShowing(feed, "Toyota Corolla 1.6 for sale") != null);
        AnalyticsRecorder.clear();

        AdDetailsActivity vip = open(tapRow(home, feed, "Toyota Corolla 1.6 for sale", HomeFeedAdDetailsActivity.class));
        assertEquals("101", vip.mAd.getId());
        assertEquals(1, AnalyticsRecorder.getHits().stream().filter(hit -> "VIP".equals(hit.name)).count());
        assertEquals(View.GONE, vip.findViewById(R.id.ad_details_ad_stats).getVisibility());

        NestedScrollView content = vip.findViewById(R.id.main_content);
        View gallery = vip.findViewById(R.id.ad_details_image_pager);
        content.scrollTo(0, 60);
        AppEvent scroll = EventBus.getDefault().getStickyEvent(AppEvent.class);
        assertEquals(content.getScrollY(), scroll.getScrollOffset());
        assertEquals(gallery.getHeight(), scroll.getScrollRange());
        assertTrue(gallery.findViewById(R.id.image_count_view).getAlpha() < 1f);
    }

    // J31 (seller stats): the seller's VIP, a tap on a My Ads row, shows the ad's rank and views
    @Test
    public void myAdsTapOpensTheSellersVipWithItsStats() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        MyAdsActivity myAds = Robolectric.buildActivity(MyAdsActivity.class).setup().get();
        RecyclerView list = myAds.findViewById(R.id.my_ads_list);

        AdDetailsActivity vip = open(tapRow(myAds, list, "Toyota Corolla 1.6 for sale", MyAdsAdDetailsActivity.class));
        TestSupport.waitUntil(() -> vip.findViewById(R.id.ad_details_ad_stats).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.ad_details_ad_stats).getVisibility());
    }

    // J31 (job highlights), J27 entry, J35/J36: the linked job ad shows its highlights, the web
    // address in its text attribute as a link, and its extended-info section by name; its e-mail form takes the ad's reply template, which offers
    // an attachment: the reply with a file goes to the upload worker
    @Test
    public void linkedJobShowsHighlightsAndItsReplyTakesAnAttachment() throws Exception {
        server.store().ads.get("113").attrs.put("jobhighlights", "Flexible hours, remote Fridays, www.example.com/jobs");
        AdDetailsActivity vip = fromLink("113");
        ViewGroup highlights = vip.findViewById(R.id.ad_details_bullet_points);
        TestSupport.waitUntil(() -> highlights.getVisibility() == View.VISIBLE);
        assertEquals("\u2022 Flexible hours, remote Fridays, www.example.com/jobs", text(highlights, 0));
        ArrayList<View> address = new ArrayList<>();
        vip.findViewById(R.id.ad_details_attributes).findViewsWithText(address, "www.example.com/jobs", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, ((TextView) address.get(0)).getUrls().length);
        ArrayList<View> named = new ArrayList<>();
        vip.findViewById(R.id.ad_details_extended_info).findViewsWithText(named, "Details", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, named.size());

        contact(vip, R.id.ad_details_bottom_button_email);
        ContactPosterActivity form = Robolectric.buildActivity(ContactPosterActivity.class,
                shadowOf(vip).getNextStartedActivity()).setup().get();
        View attach = form.findViewById(R.id.contact_poster_attachment);
        TestSupport.waitUntil(() -> attach.getVisibility() == View.VISIBLE);
        assertNotNull(server.takeRequest("GET", "/replies/reply-to-ad/metadata?template=jobs"));

        attach.performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File cv = new File(AppContext.getContext().getCacheDir(), "cv.pdf");
        Files.write(cv.toPath(), "my cv".getBytes());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cv)));
        assertEquals("cv.pdf", ((TextView) attach).getText().toString());
        ((EditText) form.findViewById(R.id.contact_poster_email)).setText("pieter@example.com");
        ((EditText) form.findViewById(R.id.contact_poster_message)).setText("My CV is attached");
        form.findViewById(R.id.contact_poster_send).performClick();

        JobScheduler jobs = AppContext.getContext().getSystemService(JobScheduler.class);
        assertTrue(jobs.getAllPendingJobs().stream().anyMatch(job ->
                job.getService().getClassName().equals(AttachmentUploadAndEmailService.class.getName())));
        assertTrue(server.requests().stream().noneMatch(r -> r.method.equals("POST") && r.path.contains("reply-to-ad")));
    }

    // J29: the linked ad's video plays on the VIP; the player's full-screen button opens it full screen
    @Test
    public void linkedVideoGoesFullScreenFromThePlayersButton() throws Exception {
        AdDetailsActivity vip = fromLink("107");
        View video = vip.findViewById(R.id.ad_details_video);
        TestSupport.waitUntil(() -> video.getVisibility() == View.VISIBLE);
        // the system tells the player the network is up; its page says it is ready, as the IFrame API does
        AppContext.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.waitUntil(() -> shadowOf(findWebView(video)).getJavascriptInterface("YouTubePlayerBridge") != null);
        WebView page = findWebView(video);
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(page).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        TestSupport.waitUntil(() -> video.findViewById(R.id.fullscreen_button) != null);

        video.findViewById(R.id.fullscreen_button).performClick();
        assertEquals(FullScreenVideoActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    // J34: a call to a call-tracking ad whose number reveal fails dials the number the ad shows,
    // and the failure does not crash the app; the ad's SMS contact shows (J37 data: WhatsApp, SMS)
    @Test
    public void failedNumberRevealDialsTheKnownNumber() throws Exception {
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dial";
        shadowOf(AppContext.getContext().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL), dialer);
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        try {
            AdDetailsActivity vip = fromLink("109");
            TestSupport.waitUntil(() -> vip.findViewById(R.id.ad_details_bottom_button_sms).getVisibility() == View.VISIBLE);
            server.failNext("ads/phone", 500);
            contact(vip, R.id.ad_details_bottom_button_phone);
            TestSupport.waitUntil(() -> shadowOf(vip).peekNextStartedActivity() != null);

            Intent dial = shadowOf(vip).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:+27115550101", dial.getDataString());
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
    }

    // J57 entry: the VIP's chat button opens the chat about the ad for a signed-in user
    @Test
    public void chatButtonOpensTheChatAboutTheAd() throws Exception {
        TestSupport.signIn(server, "1002", "pieter@example.com");
        AdDetailsActivity vip = fromLink("101");
        TestSupport.waitUntil(() -> vip.findViewById(R.id.ad_details_bottom_button_chat).getVisibility() == View.VISIBLE);
        contact(vip, R.id.ad_details_bottom_button_chat);

        Intent chat = shadowOf(vip).getNextStartedActivity();
        assertEquals(MessageBoxSdkChatActivity.class.getName(), chat.getComponent().getClassName());
        Bundle args = chat.getBundleExtra("args");
        assertNotNull(args.getParcelable("conversation_ad"));
    }

    private static String text(ViewGroup group, int index) {
        return ((TextView) group.getChildAt(index)).getText().toString();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
