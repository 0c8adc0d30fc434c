package com.ebay.app.p2pPayments.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ebay.app.TestSupport;
import com.ebay.app.common.events.DialogEvent;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.common.tutorial.events.TutorialActionEvent;
import com.ebay.app.p2pPayments.events.PaymentAccountLinkedEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayPalMarketingTutorialActivityTest {

    private static Intent returnLink(String result) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("classifieds-app://p2p-pay/link?result=" + result));
    }

    // J78: the primer opens PayPal's link page; PayPal's success link leads to the link confirmation
    // (the profile says linked), and the primer closes
    @Test
    public void linkPayPalAccount() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            TestSupport.signIn(server, "1001", "thandi@example.com");
            ActivityController<PayPalMarketingTutorialActivity> primer =
                    Robolectric.buildActivity(PayPalMarketingTutorialActivity.class).setup();
            EventBus.getDefault().post(new TutorialActionEvent(1));
            EventBus.getDefault().post(new DialogEvent("eulaDialog", DialogInterface.BUTTON_POSITIVE));
            TestSupport.waitUntil(() -> shadowOf(primer.get()).peekNextStartedActivity() != null);
            Intent page = shadowOf(primer.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(page.getDataString(), page.getDataString().startsWith(server.url() + "p2p/link?magnesToken="));
            primer.pause().stop();

            P2pLinkConfirmationLaunchActivity launch =
                    Robolectric.buildActivity(P2pLinkConfirmationLaunchActivity.class, returnLink("success")).setup().get();
            Intent next = shadowOf(launch).getNextStartedActivity();
            assertEquals(P2pLinkConfirmationActivity.class.getName(), next.getStringExtra("activity"));

            UserProfileRepository profiles = UserProfileRepository.getInstance();
            TestSupport.waitUntil(() -> profiles.getProfile("1001") != null);
            Robolectric.buildActivity(P2pLinkConfirmationActivity.class, next).setup();
            assertTrue(profiles.getProfile("1001").isP2pPaypalLinked());
            TestSupport.waitUntil(() -> EventBus.getDefault().getStickyEvent(PaymentAccountLinkedEvent.class) != null);

            primer.start();
            assertTrue(primer.get().isFinishing());
        } finally {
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
