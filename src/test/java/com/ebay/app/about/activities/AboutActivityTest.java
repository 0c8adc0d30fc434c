package com.ebay.app.about.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ebay.app.R;
import com.ebay.app.about.fragments.AboutFragment;
import com.ebay.app.about.fragments.CopyrightFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    // J90: the about page (title, AboutFragment) leads to the copyright page (title, CopyrightFragment)
    @Test
    public void aboutLeadsToCopyright() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Idling runs work queued on the main thread before the title and the content frame are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("About", about.getSupportActionBar().getTitle());
        assertTrue(about.getSupportFragmentManager().findFragmentById(R.id.content) instanceof AboutFragment);

        about.findViewById(R.id.about_copyright).performClick();
        // The tap does not start the next screen itself; Robolectric only records the intent,
        // which is read here.
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(CopyrightActivity.class.getName(), next.getComponent().getClassName());

        CopyrightActivity copyright = Robolectric.buildActivity(CopyrightActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Copyright", copyright.getSupportActionBar().getTitle());
        assertTrue(copyright.getSupportFragmentManager().findFragmentById(R.id.content) instanceof CopyrightFragment);
    }
}
