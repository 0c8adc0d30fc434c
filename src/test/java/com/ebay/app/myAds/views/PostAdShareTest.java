/*
 * Checks that the share block takes its ad from a sticky PerformanceTipEvent, becomes visible, and
 * removes that event once it has shown. A click on its button then starts a chooser wrapping a
 * send intent whose text is the ad title followed by its public link.
 */
package com.ebay.app.myAds.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.events.PerformanceTipEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PostAdShareTest {

    // J68: the share block shows for the ad of the sticky tip event; its button opens the share sheet with the ad's link
    @Test
    public void shareClickOpensChooser() {
        Ad ad = new Ad("101");
        ad.setTitle("Toyota Corolla");
        ad.setLinks(Collections.singletonMap("self-public-website", "https://127.0.0.1/a/101"));
        // The event is posted sticky before the view exists, so the view can only pick it up on
        // registering; the null check further down expects it removed once the block has shown.
        EventBus.getDefault().postSticky(new PerformanceTipEvent(ad, null));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PostAdShare share = new PostAdShare(activity, null);
        activity.setContentView(share);
        // Robolectric leaves the window's visibility at GONE: shown as Android does for a visible screen
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // Runs whatever is posted to the main looper before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, share.getVisibility());
        assertNull(EventBus.getDefault().getStickyEvent(PerformanceTipEvent.class));

        share.findViewById(R.id.ad_share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Toyota Corolla https://127.0.0.1/a/101", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
