/*
 * Checks that the companion start helper launches the welcome notification activity. The launched
 * screen must host the welcome fragment in its content container, titled Notifications, with a
 * date that is not empty.
 */
package com.ebay.app.notificationCenter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.notificationCenter.fragments.WelcomeNotificationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeNotificationActivityTest {

    // J86: start opens the welcome notification screen, which shows the welcome notification in full
    @Test
    public void startShowsTheWelcomeNotification() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric only records the started intent on the caller's shadow; the target activity
        // is built from that intent below.
        WelcomeNotificationActivity.Companion.start(caller);
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(WelcomeNotificationActivity.class.getName(), next.getComponent().getClassName());

        WelcomeNotificationActivity activity = Robolectric.buildActivity(WelcomeNotificationActivity.class, next).setup().get();
        // Lets fragment transactions and posted work finish before the fragment and its views are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof WelcomeNotificationFragment);
        assertEquals("Notifications", activity.getSupportActionBar().getTitle());
        TextView date = activity.findViewById(R.id.notificationWelcomeDate);
        // Only non-emptiness is checked, since the date text depends on when the test runs.
        assertFalse(date.getText().toString().isEmpty());
    }
}
