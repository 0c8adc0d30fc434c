/*
 * Launches SplashScreenActivity under Robolectric with a StandInServer behind it and checks which
 * screen it opens next. With no extras it goes Home, on first run it goes to the tutorial, and
 * with an "activity" extra it opens that screen and carries the launch extras along. When the
 * server fails the categories request, an error dialog appears instead. The nextScreen and idle
 * helpers pump the main looper in small steps until the result appears, because start-up work
 * finishes asynchronously.
 */
package com.ebay.app.common.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ebay.app.TestSupport;
import com.ebay.app.common.activities.NavBarTutorialActivity;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        TestSupport.stopServer(server);
    }

    // J2: launched with no extras → Home
    @Test
    public void noExtrasGoesHome() {
        assertEquals(HomeActivity.class.getName(), nextScreen(new Intent()).getComponent().getClassName());
    }

    // J2: first run (tutorial not yet shown) → the tutorial
    @Test
    public void firstRunGoesToTutorial() {
        // Resetting the tutorial flag makes the start screen treat this launch as a first run.
        new StateUtils().setNavBarTutorialShown(false);
        assertEquals(NavBarTutorialActivity.class.getName(), nextScreen(new Intent()).getComponent().getClassName());
    }

    // J2: an "activity" extra from a deep link → that screen, with the launch extras
    @Test
    public void activityExtraGoesToThatScreen() {
        // The deep-link flag is an extra that the next screen receives as well, as the assertion
        // below checks.
        Intent launch = new Intent().putExtra("activity", MyAdsActivity.class.getName()).putExtra("com.ebay.app.DeepLink", true);
        Intent next = nextScreen(launch);
        assertEquals(MyAdsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, next.getBooleanExtra("com.ebay.app.DeepLink", false));
    }

    // J2: the start-up load fails on the server → error dialog with retry; Back on it leaves
    @Test
    public void serverErrorShowsErrorDialog() throws Exception {
        // a first start: no category tree kept from an earlier one (a new process holds none)
        Field kept = CategoryManager.class.getDeclaredField("instance");
        // Setting the static field to null through reflection forces categories to load again, so
        // the failure below reaches the start-up path.
        kept.setAccessible(true);
        kept.set(null, null);
        // failNext answers the next categories request with HTTP 500.
        server.failNext("categories", 500);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, new Intent()).setup().get();
        FragmentActivity activity = splash;
        // Polls for up to 600 idle steps, each advancing the looper 100 ms and sleeping 20 ms,
        // until the fragment tagged "errorDialog" is attached.
        for (int i = 0; i < 600 && activity.getSupportFragmentManager().findFragmentByTag("errorDialog") == null; i++) {
            idle();
        }
        DialogFragment error = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("errorDialog");
        assertNotNull(error);

        // Back on the dialog reaches the start screen's key listener, which leaves the app
        error.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(splash.isFinishing());
    }

    /**
     * Builds the start screen for the given launch intent and pumps the looper until it starts
     * another activity, for at most 600 rounds. The loop uses peek, which leaves the recorded
     * intent in place; getNextStartedActivity then takes it.
     */
    private static Intent nextScreen(Intent launch) {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        for (int i = 0; i < 600 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            idle();
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the start screen started nothing", next);
        return next;
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms and runs the tasks that fall due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            // The short sleep gives background work, such as network calls to the server, time to
            // post results back to the main looper.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than swallowing it, so the runner still sees the
            // interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
