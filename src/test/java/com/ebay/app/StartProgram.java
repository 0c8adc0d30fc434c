package com.ebay.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import standin.StandInServer;

/**
 * Starts the program under Robolectric, its host (README, "Start the program"): the stand-in
 * server, the app pointed at it, the manifest's MAIN/LAUNCHER intent as Android sends it; then
 * follows the screens the app starts until one stays, and prints it with its texts. Not a test of
 * the app: run it with
 * {@code mvn -B -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    private static final int MAX_SCREENS = 5;
    /** A screen that hands on (no history, like the start screen) may load this long first. */
    private static final Duration HAND_ON_WAIT = Duration.ofSeconds(20);
    /** Any other screen is given this long to load what it shows. */
    private static final Duration SETTLE = Duration.ofSeconds(5);

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        System.setProperty("classifieds.api.url", server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Stand-in server at " + server.url() + "; Application " + app.getClass().getName());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                System.out.println("The manifest has no MAIN/LAUNCHER activity in the build yet.");
                return;
            }
            Activity shown = null;
            Intent next = launch;
            for (int i = 0; i < MAX_SCREENS && next != null; i++) {
                shown = run(next);
                System.out.println("Started " + shown.getClass().getName());
                next = shown.isFinishing() || isNoHistory(shown) ? shadowOf(shown).getNextStartedActivity() : null;
            }
            System.out.println("Screen shown: " + shown.getClass().getName());
            printTexts(shown.getWindow().getDecorView(), "  ");
        } finally {
            System.clearProperty("classifieds.api.url");
            server.stop();
        }
    }

    /** Starts the screen the intent names and lets it run until it starts another or time is up. */
    @SuppressWarnings("unchecked")
    private static Activity run(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        long end = System.nanoTime() + (isNoHistory(activity) ? HAND_ON_WAIT : SETTLE).toNanos();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (System.nanoTime() < end && shadowOf(activity).peekNextStartedActivity() == null) {
            looper.idleFor(Duration.ofMillis(100));
            sleep();
        }
        looper.idle();
        return activity;
    }

    private static boolean isNoHistory(Activity activity) throws Exception {
        return (activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).flags
                & android.content.pm.ActivityInfo.FLAG_NO_HISTORY) != 0;
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "\"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
