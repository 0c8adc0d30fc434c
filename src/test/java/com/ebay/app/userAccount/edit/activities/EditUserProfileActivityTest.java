package com.ebay.app.userAccount.edit.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ebay.app.R;
import com.ebay.app.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EditUserProfileActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(server, "1001", "thandi@example.com");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // J55: renaming the signed-in user sends the new user-display-name in a PATCH of the profile
    @Test
    public void renameSendsDisplayName() throws Exception {
        EditUserProfileActivity activity = Robolectric.buildActivity(EditUserProfileActivity.class).setup().get();
        TestSupport.waitUntil(() -> activity.findViewById(R.id.user_profile_name_edit) != null);
        EditText name = activity.findViewById(R.id.user_profile_name_edit);
        TestSupport.waitUntil(() -> name.getText().length() > 0);

        name.setText("Thandi M");
        activity.findViewById(R.id.editProfileSave).performClick();

        StandInServer.Recorded patch = server.takeRequest("PATCH", "users/1001/profile");
        assertNotNull(patch);
        assertTrue(patch.bodyText(), patch.bodyText().contains("user-display-name>Thandi M<"));
    }
}
