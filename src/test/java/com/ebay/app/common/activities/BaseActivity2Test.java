/*
 * Starts the welcome-notification screen with an intent whose "args" extra holds a bundle. It
 * checks that the content frame shows that screen's fragment, which must get that bundle as its
 * arguments. It also checks that the toolbar field refers to the toolbar view in the layout.
 */
package com.ebay.app.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.notificationCenter.activities.WelcomeNotificationActivity;
import com.ebay.app.notificationCenter.fragments.WelcomeNotificationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivity2Test {

    // Base screens: a BaseActivity2 screen puts its initial fragment into the content
    // frame, with the launching intent's "args" extra as the fragment's arguments
    @Test
    public void screenShowsItsInitialFragmentWithTheArgsExtra() {
        // The "source" entry is a marker: finding "drawer" in the fragment's arguments shows the
        // bundle was handed through.
        Bundle args = new Bundle();
        args.putString("source", "drawer");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeNotificationActivity.class)
                .putExtra("args", args);

        WelcomeNotificationActivity activity = Robolectric.buildActivity(WelcomeNotificationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(shown instanceof WelcomeNotificationFragment);
        assertEquals("drawer", shown.requireArguments().getString("source"));
        // assertSame tests identity, so the field must be the very toolbar view found in the
        // layout.
        assertSame(activity.findViewById(R.id.toolbar_actionbar), activity.mActionBarToolbar);
    }
}
