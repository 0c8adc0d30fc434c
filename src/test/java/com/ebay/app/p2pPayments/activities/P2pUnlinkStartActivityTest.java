package com.ebay.app.p2pPayments.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ebay.app.R;
import com.ebay.app.p2pPayments.events.PaymentAccountUnlinkedEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class P2pUnlinkStartActivityTest {

    // J79: OK opens PayPal's unlink page outside the app; back from it the screen closes and asks for the profile again
    @Test
    public void okOpensUnlinkPage() {
        ActivityController<P2pUnlinkStartActivity> controller = Robolectric.buildActivity(P2pUnlinkStartActivity.class).setup();
        P2pUnlinkStartActivity activity = controller.get();

        activity.findViewById(R.id.okButton).performClick();
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertTrue(tab.getDataString().endsWith("p2pPay/paypal/unlink"));

        controller.pause().resume();
        assertTrue(activity.isFinishing());
        assertNotNull(EventBus.getDefault().removeStickyEvent(PaymentAccountUnlinkedEvent.class));
    }
}
