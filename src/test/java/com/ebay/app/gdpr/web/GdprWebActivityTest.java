package com.ebay.app.gdpr.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ebay.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GdprWebActivityTest {

    // J92: launch opens the GDPR page as an external web page; its first fragment is GdprWebFragment
    @Test
    public void launchShowsThePrivacySettingsPage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GdprWebActivity.Companion.launch(caller);
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals("ExternalWebsite", next.getStringExtra("WebViewContent"));

        GdprWebActivity activity = Robolectric.buildActivity(GdprWebActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof GdprWebFragment);
        assertEquals("Privacy settings", activity.getSupportActionBar().getTitle());
    }
}
