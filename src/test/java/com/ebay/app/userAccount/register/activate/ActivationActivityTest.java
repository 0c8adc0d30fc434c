/*
 * Drives account activation end to end against a StandInServer started afresh for each test.
 * Registering through UserAccountManager posts to users, and the server's store then holds the
 * token and signature it issued for that email. ActivationActivity is started with those two
 * values and must post them to users/activate. It then forwards to LoginActivity, and the store
 * must show the account as active.
 */
package com.ebay.app.userAccount.register.activate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.TestSupport;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.LoginActivity;
import com.ebay.app.userAccount.models.UserProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // J54: a new registration is activated with the token and signature the stand-in issued
    @Test
    public void registrationThenActivation() throws Exception {
        UserAccountManager.getInstance().register("sipho@example.com", "sipho-pass1", new UserProfile("Sipho", false, false));
        assertNotNull(server.takeRequest("POST", "users"));
        // The manager's state can change only after the register call has returned, so the test
        // polls for it. Reading the store before that could find no token yet.
        TestSupport.waitUntil(() -> UserAccountManager.getInstance().needsAccountActivation());
        String token = server.store().findUser("sipho@example.com").activationToken;
        String signature = server.store().findUser("sipho@example.com").activationSignature;

        Bundle args = new Bundle();
        args.putString("token", token);
        args.putString("signature", signature);
        // The activity reads the token and signature from a Bundle under the "args" extra, not
        // from top-level extras. setup() takes it through create, start and resume before the
        // activation request is looked for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivationActivity.class).putExtra("args", args);
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class, intent).setup().get();

        StandInServer.Recorded activation = server.takeRequest("POST", "users/activate");
        assertNotNull(activation);
        String body = activation.bodyText();
        // Passing the body as the message shows the whole request if the check fails. Besides the
        // token and signature, the body has to carry a version= field.
        assertTrue(body, body.contains(token) && body.contains(signature) && body.contains("version="));
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.store().findUser("sipho@example.com").active);
    }
}
