package com.ebay.app.p2pPayments.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.p2pPayments.events.PaymentAccountUnlinkedEvent;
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
public class P2pUnlinkStartActivityTest {

    // J79: from Home's drawer, My Ads' settings offer a linked account's unlink; OK opens PayPal's
    // unlink page outside the app; signing in there unlinks the account and the page says so (issue
    // 39: no app link that would open another Home); closed, the unlink screen closes and the
    // settings close with it; the server says unlinked
    @Test
    public void okOpensUnlinkPage() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            TestSupport.signIn(server, "1001", "thandi@example.com");
            server.store().findUser("1001").paypalLinked = true;
            MyAdsActivity myAds = TestSupport.openFromDrawer(MyAdsActivity.class);
            shadowOf(myAds).clickMenuItem(R.id.action_settings);
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(myAds).getNextStartedActivity()).setup().get();
            View unlink = settings.findViewById(R.id.settings_unlink_paypal);
            TestSupport.waitUntil(() -> unlink.getVisibility() == View.VISIBLE);
            unlink.performClick();
            ActivityController<P2pUnlinkStartActivity> controller = Robolectric.buildActivity(P2pUnlinkStartActivity.class,
                    shadowOf(settings).getNextStartedActivity()).setup();
            P2pUnlinkStartActivity activity = controller.get();

            activity.findViewById(R.id.okButton).performClick();
            Intent tab = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, tab.getAction());
            assertTrue(tab.getDataString().endsWith("p2pPay/paypal/unlink"));
            // the browser: the page's form, sent with the account's e-mail and password
            String html = new String(new URL(tab.getDataString()).openStream().readAllBytes(), StandardCharsets.UTF_8);
            Matcher form = Pattern.compile("<form action=\"([^\"]+)\"").matcher(html);
            assertTrue(html, form.find());
            HttpURLConnection done = (HttpURLConnection) new URL(form.group(1) + "?email=thandi%40example.com&password=thandi-pass1").openConnection();
            done.setInstanceFollowRedirects(false);
            assertEquals(200, done.getResponseCode());
            String result = new String(done.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(result, result.contains("no longer linked") && !result.contains("classifieds-app:"));

            // the user closes the page and is back on the unlink screen
            controller.pause().resume();
            assertTrue(activity.isFinishing());
            // the settings hear of it and close, their cached profile cleared
            assertTrue(settings.isFinishing());
            assertNull(EventBus.getDefault().getStickyEvent(PaymentAccountUnlinkedEvent.class));
            assertFalse(server.store().findUser("1001").paypalLinked);
        } finally {
            TestSupport.stopServer(server);
        }
    }
}
