/*
 * Checks that starting FavoritesActivity removes a sticky ApptentiveEvent from the default
 * EventBus and shows FavoritesFragment in its content container.
 */
package com.ebay.app.favorites.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ebay.app.R;
import com.ebay.app.common.apptentive.ApptentiveEvent;
import com.ebay.app.favorites.fragments.FavoritesFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

    // J67: a sticky ApptentiveEvent posted before the watchlist opens is consumed once it starts
    @Test
    public void stickyApptentiveEventConsumedOnStart() {
        // The event is posted before the activity exists, so only a sticky lookup at start can
        // reach it. The next line confirms it is held.
        EventBus.getDefault().postSticky(new ApptentiveEvent());
        assertNotNull(EventBus.getDefault().getStickyEvent(ApptentiveEvent.class));

        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        // Idling the main looper runs the work posted during setup, so a null sticky event below
        // means the start removed it.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(EventBus.getDefault().getStickyEvent(ApptentiveEvent.class));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof FavoritesFragment);
    }
}
