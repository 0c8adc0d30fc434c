/*
 * Robolectric test of the settings screen with a user marked as signed in through the LoginData
 * preferences. The activity is only created at first, so that a sticky PaymentAccountLinkedEvent
 * can be posted while the screen is not yet started. Starting it must then make it finish and
 * remove the sticky event from the bus.
 */
package com.ebay.app.settings.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ebay.app.R;
import com.ebay.app.p2pPayments.events.PaymentAccountLinkedEvent;
import com.ebay.app.settings.fragments.SettingsFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    // J89: a PayPal account linked while the settings were away (sticky event) with a user signed
    // in: the cached profile is cleared and the settings close; the event is used up
    @Test
    public void paymentAccountLinkedClosesTheSettings() {
        // Writing LoginData directly makes the app see user 1001 as signed in without a server,
        // and commit() writes synchronously before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginData", Context.MODE_PRIVATE).edit()
                .putString("userId", "1001").putString("userEmail", "thandi@example.com").putString("userToken", "t").commit();

        // Only create() is called, so the screen is not yet started when the event is posted
        // below.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).create();
        // Idling the main looper runs pending main-thread work, such as the fragment transaction,
        // before the title and fragment are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Settings", controller.get().getSupportActionBar().getTitle());
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.content) instanceof SettingsFragment);

        // A sticky post keeps the event on the bus, so a receiver that begins listening later
        // still gets it.
        EventBus.getDefault().postSticky(new PaymentAccountLinkedEvent());
        controller.start();
        // Idling again runs whatever work start() queued before the screen's state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().isFinishing());
        // A null sticky event shows that the screen removed it, so it is not handled a second
        // time.
        assertNull(EventBus.getDefault().getStickyEvent(PaymentAccountLinkedEvent.class));
        controller.stop();
    }
}
