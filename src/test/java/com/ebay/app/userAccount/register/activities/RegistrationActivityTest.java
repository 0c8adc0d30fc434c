package com.ebay.app.userAccount.register.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.userAccount.register.fragments.RegistrationGetStartedFragment;
import com.ebay.app.userAccount.register.fragments.RegistrationNextStepFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // J53: a refused registration rebuilds the form with the server's error; an accepted one (201) goes to the next step
    @Test
    public void failedRegistrationRebuildsFormThenSuccessShowsNextStep() throws Exception {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        fill(activity, "thandi@example.com");
        TestSupport.waitUntil(() -> shown(activity).getArguments() != null && shown(activity).getArguments().containsKey("errorMsg"));
        Fragment rebuilt = shown(activity);
        assertTrue(rebuilt instanceof RegistrationGetStartedFragment);
        assertEquals("thandi@example.com is already registered", rebuilt.getArguments().getString("errorMsg"));

        fill(activity, "lerato@example.com");
        TestSupport.waitUntil(() -> shown(activity) instanceof RegistrationNextStepFragment);
        assertTrue(shown(activity) instanceof RegistrationNextStepFragment);
        assertNotNull(server.store().findUser("lerato@example.com"));
    }

    private static void fill(RegistrationActivity activity, String email) {
        ((EditText) activity.findViewById(R.id.registrationEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.registrationName)).setText("Lerato");
        ((EditText) activity.findViewById(R.id.registrationPassword)).setText("lerato-pass1");
        activity.findViewById(R.id.registrationSubmit).performClick();
    }

    private static Fragment shown(RegistrationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
