package com.ebay.app.userAccount.login.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.userAccount.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // J52/J5: the e-mailed reset link (the app's /reset-password path) greets the user the server names; the new password is posted,
    // and after the success dialog the user is signed in with it and sent Home
    @Test
    public void resetLinkGreetsPostsNewPasswordAndSignsIn() throws Exception {
        HttpURLConnection forgot = (HttpURLConnection) new URL(server.url() + "users/thandi@example.com/forgotpassword").openConnection();
        forgot.setRequestMethod("POST");
        assertEquals(204, forgot.getResponseCode());
        // The newest outbox entry holds the link mailed for this request.
        String link = server.store().outbox.get(server.store().outbox.size() - 1).link;

        // the mailed link, opened as Android does: the web-link screen, the start screen, then the form
        ResetPasswordActivity activity = (ResetPasswordActivity) TestSupport.open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        TextView greeting = activity.findViewById(R.id.greeting);
        // The greeting fills in only after the server names the user, so the test waits for
        // "Thandi".
        TestSupport.waitUntil(() -> greeting.getText().toString().contains("Thandi"));

        ((EditText) activity.findViewById(R.id.password1)).setText("thandi-new-pass");
        ((EditText) activity.findViewById(R.id.password2)).setText("thandi-new-pass");
        activity.findViewById(R.id.btnResetInResetPassword).performClick();
        // The new password is posted to the user's id path, not to the e-mail path used for the
        // request.
        assertNotNull(server.takeRequest("POST", "users/1001/resetpassword"));
        // The success dialog is added after the answer arrives and is found by its tag.
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("resetPasswordSuccessDialog") != null);

        ((BaseDialogFragment.DialogCallback) activity).onClick("resetPasswordSuccessDialog", 0, null);
        // Sign-in and the move to Home happen after the confirmation, so the test waits for a
        // started activity before checking it.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.ebay.app.home.activities.HomeActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1001", UserAccountManager.getInstance().getUserId());
    }
}
