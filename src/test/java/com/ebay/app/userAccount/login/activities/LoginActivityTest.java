package com.ebay.app.userAccount.login.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.userAccount.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // J50: a wrong password shows the server's error on the form; the right one logs in and goes on to Home
    @Test
    public void wrongPasswordShowsServerErrorThenLoginGoesHome() throws Exception {
        Bundle args = new Bundle();
        // The login screen reads this flag from the "args" bundle.
        args.putBoolean("userLoginOnly", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("args", args);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The form fields may not exist right after setup, so the test waits for them.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.loginEmail) != null);

        EditText email = activity.findViewById(R.id.loginEmail);
        EditText password = activity.findViewById(R.id.loginPassword);
        TextView error = activity.findViewById(R.id.loginError);
        email.setText("thandi@example.com");
        password.setText("not-her-password");
        activity.findViewById(R.id.loginButton).performClick();
        // The error is shown only after the server answers, so the test waits for it to become
        // visible.
        TestSupport.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        // The text shown is the server's error message, not text built by the form.
        assertEquals("Wrong e-mail address or password", error.getText().toString());

        // The same form instance is reused, so the retry also checks that the form still works
        // after an error.
        password.setText("thandi-pass1");
        activity.findViewById(R.id.loginButton).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        // Home is named by its class-name string rather than a class reference.
        assertEquals("com.ebay.app.home.activities.HomeActivity", next.getComponent().getClassName());
        assertEquals("1001", UserAccountManager.getInstance().getUserId());
    }

    // J50: from Home's drawer, posting while signed out opens the login screen with the reason
    @Test
    public void postingSignedOutShowsTheReasonOnLogin() {
        // TestSupport opens the post screen from Home's drawer, with no user signed in.
        PostActivity post = TestSupport.openFromDrawer(PostActivity.class);
        post.findViewById(R.id.post_ad_button).performClick();
        Intent login = shadowOf(post).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Building the login screen from the intent that posting started passes along whatever
        // reason that intent carries.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        TextView message = activity.findViewById(R.id.loginMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Log in to post your ad", message.getText().toString());
    }
}
