/*
 * Robolectric tests of the PayPal link round trip. PayPalMarketingTutorialActivity (the primer)
 * opens a link page on the server from TestSupport. linkOnPage fetches that page the way a browser
 * would and follows its link, and the redirect it gets back becomes the VIEW intent that starts
 * P2pLinkConfirmationLaunchActivity. That launch activity either forwards to the confirmation
 * screen or finishes. returnLink builds the return URI directly for the cancel case, which needs
 * no server. The default EventBus's sticky events persist between tests, so each test clears them.
 */
package com.ebay.app.p2pPayments.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.events.DialogEvent;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.common.tutorial.events.TutorialActionEvent;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.p2pPayments.events.PaymentAccountLinkedEvent;
import com.ebay.app.settings.activities.SettingsActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayPalMarketingTutorialActivityTest {

    private static Intent returnLink(String result) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("classifieds-app://p2p-pay/link?result=" + result));
    }

    /** Opens PayPal's link page as a browser does and follows its link; the page sends the browser back to the app. */
    private static Intent linkOnPage(String pageUrl) throws Exception {
        String html = new String(new URL(pageUrl).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // Captures the href of the anchor whose text starts with "Link"; if none matches, the
        // assertion message is the whole page.
        Matcher link = Pattern.compile("href=\"([^\"]+)\">Link").matcher(html);
        assertTrue(html, link.find());
        // The href is HTML-escaped, so each &amp; is turned back into & before the query
        // parameters are sent.
        HttpURLConnection done = (HttpURLConnection) new URL(link.group(1).replace("&amp;", "&")).openConnection();
        // Redirects are not followed, so the 302's Location header, which is the app's return URI,
        // can be read instead of being fetched.
        done.setInstanceFollowRedirects(false);
        assertEquals(302, done.getResponseCode());
        return new Intent(Intent.ACTION_VIEW, Uri.parse(done.getHeaderField("Location")));
    }

    // J78: the primer opens PayPal's link page; linking there returns to the app's success link, which leads to the
    // link confirmation (the served profile says linked), and the primer closes; Settings opened next stays open
    @Test
    public void linkPayPalAccount() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            TestSupport.signIn(server, "1001", "thandi@example.com");
            ActivityController<PayPalMarketingTutorialActivity> primer =
                    Robolectric.buildActivity(PayPalMarketingTutorialActivity.class).setup();
            // The tutorial action and then the positive answer on the EULA dialog are what lead
            // the primer to open the link page.
            EventBus.getDefault().post(new TutorialActionEvent(1));
            EventBus.getDefault().post(new DialogEvent("eulaDialog", DialogInterface.BUTTON_POSITIVE));
            // The page is started after these posts return, so the test polls; peek leaves the
            // intent queued for getNextStartedActivity to take.
            TestSupport.waitUntil(() -> shadowOf(primer.get()).peekNextStartedActivity() != null);
            Intent page = shadowOf(primer.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(page.getDataString(), page.getDataString().startsWith(server.url() + "p2p/link?magnesToken="));
            // The primer is paused and stopped as if the browser covered it; restarting it after
            // the link checks that it closes on return.
            primer.pause().stop();

            P2pLinkConfirmationLaunchActivity launch =
                    Robolectric.buildActivity(P2pLinkConfirmationLaunchActivity.class, linkOnPage(page.getDataString())).setup().get();
            Intent next = shadowOf(launch).getNextStartedActivity();
            // The launch activity names its target in the "activity" extra rather than in the
            // intent's component.
            assertEquals(P2pLinkConfirmationActivity.class.getName(), next.getStringExtra("activity"));

            assertTrue(server.store().findUser("1001").paypalLinked);
            UserProfileRepository profiles = UserProfileRepository.getInstance();
            // The profile loads asynchronously; the confirmation screen is built only after it
            // exists.
            TestSupport.waitUntil(() -> profiles.getProfile("1001") != null);
            Robolectric.buildActivity(P2pLinkConfirmationActivity.class, next).setup();
            assertTrue(profiles.getProfile("1001").isP2pPaypalLinked());
            // The primer is restarted only after this sticky event is present, so the finishing
            // check below sees the linked state.
            TestSupport.waitUntil(() -> EventBus.getDefault().getStickyEvent(PaymentAccountLinkedEvent.class) != null);

            primer.start();
            assertTrue(primer.get().isFinishing());

            // the settings opened after the link stay open and offer the unlink
            MyAdsActivity myAds = TestSupport.openFromDrawer(MyAdsActivity.class);
            shadowOf(myAds).clickMenuItem(R.id.action_settings);
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(myAds).getNextStartedActivity()).setup().get();
            View unlink = settings.findViewById(R.id.settings_unlink_paypal);
            TestSupport.waitUntil(() -> unlink.getVisibility() == View.VISIBLE);
            assertFalse(settings.isFinishing());
            assertEquals(View.VISIBLE, unlink.getVisibility());
        } finally {
            // Sticky events outlive the test on the default bus, so they are removed even when an
            // assertion fails, and the server is stopped with them.
            EventBus.getDefault().removeAllStickyEvents();
            TestSupport.stopServer(server);
        }
    }

    // J78: PayPal's cancel link starts nothing and closes
    @Test
    public void cancelLinkCloses() {
        P2pLinkConfirmationLaunchActivity launch =
                Robolectric.buildActivity(P2pLinkConfirmationLaunchActivity.class, returnLink("cancel")).setup().get();
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(launch).getNextStartedActivity());
        EventBus.getDefault().removeAllStickyEvents();
    }
}
