/*
 * Hands an INSTALL_REFERRER intent straight to CampaignReceiver and reads the app's broadcasts.
 * The last broadcast must be the forwarding action, carrying the referrer intent as an extra with
 * its referrer kept and its component cleared.
 */
package com.ebay.app.common.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CampaignReceiverTest {

    // J9: INSTALL_REFERRER is handed to the vendor receivers, then re-broadcast inside the app
    @Test
    public void installReferrerIsForwardedWithTheOriginalIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is addressed to CampaignReceiver and carries the referrer extra, just as the
        // system would deliver it.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
                .setComponent(new ComponentName(app, CampaignReceiver.class))
                .putExtra("referrer", "utm_source=test");

        // onReceive is called directly, so no broadcast comes in ahead of the forwarded one.
        new CampaignReceiver().onReceive(app, referrer);

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The forwarded intent is taken to be the last broadcast the app sent.
        Intent forwarded = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.ebay.app.common.INSTALL_REFERRER_FORWARDING", forwarded.getAction());
        Intent original = forwarded.getParcelableExtra("original_intent");
        assertNotNull(original);
        assertEquals("utm_source=test", original.getStringExtra("referrer"));
        // The component set on the incoming intent is gone from the forwarded copy.
        assertNull(original.getComponent());
    }
}
