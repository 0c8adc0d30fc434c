package com.ebay.app.userAccount.login.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ebay.app.R;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // J51: a reset request for a known e-mail is sent, and its 204 shows the success dialog
    @Test
    public void resetRequestShowsSuccessDialog() throws Exception {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((MaterialEditText) activity.findViewById(R.id.emailAddress)).setText("thandi@example.com");
        activity.findViewById(R.id.btnResetInForgotPassword).performClick();

        // The e-mail address is part of the request path rather than the body.
        StandInServer.Recorded request = server.takeRequest("POST", "users/thandi@example.com/forgotpassword");
        assertNotNull(request);
        // The dialog is added only after the answer arrives, so it is looked up by tag until
        // present.
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("forgotPasswordSuccessDialog") != null);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("forgotPasswordSuccessDialog"));
        // Counts every recorded request to a forgotpassword path whose method is not POST; zero
        // means the screen sent nothing else there.
        assertEquals(0, server.requests().stream().filter(r -> r.path.contains("forgotpassword") && !r.method.equals("POST")).count());
    }
}
