/*
 * A Robolectric test of the repost-with-bump-up screen, run against a test server from TestSupport
 * with a signed-in user. A helper builds the screen with an ad and a bump-up feature in an "args"
 * bundle. The one test clicks each of the screen's two buttons. The first click is checked by
 * building the next started screen and waiting for its order request. The second click is checked
 * by the repost request alone. The server is stopped in a finally block, so a failed assertion
 * does not leave it running.
 */
package com.ebay.app.featurePurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.featurePurchase.activities.FeaturePurchaseActivity;
import com.ebay.app.featurePurchase.activities.RepostWithBumpUpActivity;
import com.ebay.app.featurePurchase.models.PurchasableFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RepostWithBumpUpActivityTest {

    /**
     * Builds a fresh screen on each call, since each button is tested on its own instance. setup()
     * takes the screen through create, start and resume, so its buttons can be clicked.
     */
    private static RepostWithBumpUpActivity start() {
        PurchasableFeature bumpUp = new PurchasableFeature();
        bumpUp.setName("AD_BUMP_UP");
        bumpUp.setFeatureGroup("AD_BUMP_UP");
        bumpUp.setOptionId("BUMP_UP_1");
        Bundle args = new Bundle();
        // Ad id 101 is the id that the repost path checked at the end finishes with.
        args.putParcelable("ad", new Ad("101"));
        args.putParcelable("bump_up", bumpUp);
        return Robolectric.buildActivity(RepostWithBumpUpActivity.class,
                new Intent(AppContext.getContext(), RepostWithBumpUpActivity.class).putExtra("args", args)).setup().get();
    }

    // J73: "with bump-up" closes the offer and places the repost order at once (POST orders);
    // "without" closes it and reposts the ad
    @Test
    public void eachButtonFinishesAndGoesOn() throws Exception {
        StandInServer server = TestSupport.startServer();
        TestSupport.signIn(server, "1001", "thandi@example.com");
        try {
            RepostWithBumpUpActivity withBumpUp = start();
            withBumpUp.findViewById(R.id.repost_with_bump_up_button).performClick();
            assertTrue(withBumpUp.isFinishing());
            // The POST is looked for only after a purchase screen is built from this intent, so it
            // is the screen's setup that is expected to send the order.
            Intent next = shadowOf(withBumpUp).getNextStartedActivity();
            assertEquals(FeaturePurchaseActivity.class.getName(), next.getComponent().getClassName());
            ActivityController<FeaturePurchaseActivity> purchase = Robolectric.buildActivity(FeaturePurchaseActivity.class, next).setup();
            assertNotNull(server.takeRequest("POST", "/orders"));
            // Ends the purchase screen's life cycle, so it does not stay open while the second
            // screen is tested.
            purchase.pause().stop().destroy();

            RepostWithBumpUpActivity without = start();
            without.findViewById(R.id.repost_without_bump_up_button).performClick();
            assertTrue(without.isFinishing());
            // The path joins the signed-in user id 1001 and the ad id 101 put into the bundle by
            // start().
            assertNotNull(server.takeRequest("PUT", "/users/1001/ads/repost/101"));
        } finally {
            TestSupport.stopServer(server);
        }
    }
}
