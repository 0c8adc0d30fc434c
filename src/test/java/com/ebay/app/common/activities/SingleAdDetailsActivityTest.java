/*
 * Starts the single-ad details activity with only an ad id and a repost link, against a local
 * server started for each test. The test checks that the ad is requested from the server and that,
 * with no one signed in, the activity starts sign-in with the repost link passed on.
 */
package com.ebay.app.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ebay.app.TestSupport;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.userAccount.login.activities.LinkedLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SingleAdDetailsActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A new server before each test and stopped after it, so requests from one test are not
        // seen by another.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // J25: one ad by id: the VIP requests it from the server; a repost link opened while signed out
    // goes to sign-in first, carrying the link
    @Test
    public void adByIdIsLoadedAndARepostLinkAsksForSignIn() throws Exception {
        Bundle args = new Bundle();
        // Only the id is given, so the activity must fetch the ad itself.
        args.putParcelable("ad", new Ad("101"));
        Intent intent = new Intent(AppContext.getContext(), SingleAdDetailsActivity.class)
                .putExtra("args", args).putExtra("repostUrl", "classifieds://repost/101");
        SingleAdDetailsActivity activity = Robolectric.buildActivity(SingleAdDetailsActivity.class, intent).setup().get();
        // Window visibility is sent by hand so that views that act only while their window is
        // visible begin their work.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);

        assertNotNull(server.takeRequest("GET", "/ads/101"));
        // Sign-in starts asynchronously; peek waits without taking the intent, which
        // getNextStartedActivity then removes.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkedLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("classifieds://repost/101", next.getStringExtra("repostUrl"));
    }
}
