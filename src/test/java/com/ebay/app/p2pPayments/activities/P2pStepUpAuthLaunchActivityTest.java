/*
 * Covers both ends of step-up authentication. The web view screen loads the given step-up address
 * and lets ordinary page links load in place. It hands the app-scheme return link to the app and
 * then finishes. The launch screen reads that link's result parameter and opens the success, error
 * or aborted-navigation screen. The web view client is driven directly through
 * shouldOverrideUrlLoading with a hand-built request.
 */
package com.ebay.app.p2pPayments.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.ebay.app.p2pPayments.models.P2pError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class P2pStepUpAuthLaunchActivityTest {

    // J82: the step-up page shows in the app's web view; its return link is handed to the app
    // (the launch screen above) and the page closes
    @Test
    public void stepUpPageHandsItsReturnLinkToTheApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2pStepUpAuthWebViewActivity.class)
                .putExtra("step_up_url", "http://127.0.0.1:9/step-up");
        P2pStepUpAuthWebViewActivity activity = Robolectric.buildActivity(P2pStepUpAuthWebViewActivity.class, intent).setup().get();
        // Lets the fragment holding the web view attach and load before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("http://127.0.0.1:9/step-up", shadowOf(page).getLastLoadedUrl());

        Uri back = Uri.parse("classifieds-app://p2p-pay/step-up-auth?result=success");
        // false leaves an ordinary http link to load inside the web view.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request(Uri.parse("http://127.0.0.1:9/next"))));
        // true means the web view does not load the classifieds-app link; the screen starts an
        // intent carrying it instead.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request(back)));
        assertEquals(back, shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());
    }

    /**
     * A minimal WebResourceRequest: only getUrl matters to the checks, and the rest report a plain
     * main-frame GET with no gesture or headers.
     */
    private static WebResourceRequest request(Uri uri) {
        return new WebResourceRequest() {
            public Uri getUrl() { return uri; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }

    private static Intent follow(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // the return comes while the app runs the step-up page: the launch screen is not the task's root
        ActivityController<P2pStepUpAuthLaunchActivity> launch = Robolectric.buildActivity(P2pStepUpAuthLaunchActivity.class, intent);
        // Set on the built but not yet created activity, so the flag is in place when its creation
        // code runs.
        shadowOf(launch.get()).setIsTaskRoot(false);
        P2pStepUpAuthLaunchActivity activity = launch.setup().get();
        // The launch screen finishes once it has started the result screen.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    // J82: PayPal's step-up return with result=success opens the success screen; fail carries the error code
    @Test
    public void stepUpResultOpensItsScreen() {
        Intent next = follow("classifieds-app://p2p-pay/step-up-auth?result=success");
        assertEquals(P2pStepUpAuthSuccessActivity.class.getName(), next.getComponent().getClassName());

        // result=fail routes to the error screen, with the error parameter DECLINED as the code
        // inside the args bundle.
        next = follow("classifieds-app://p2p-pay/step-up-auth?result=fail&error=DECLINED");
        assertEquals(P2pErrorActivity.class.getName(), next.getComponent().getClassName());
        P2pError error = next.getBundleExtra("args").getParcelable("P2pErrorActivity_P2pRequestError");
        assertEquals("DECLINED", error.getErrorCode());

        // A third result value, navigationFailed, gets its own screen.
        next = follow("classifieds-app://p2p-pay/step-up-auth?result=navigationFailed");
        assertEquals(P2pFundingSourceNavigationAbortedActivity.class.getName(), next.getComponent().getClassName());
    }
}
