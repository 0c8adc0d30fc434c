package com.ebay.app.userAccount.edit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.ebay.app.R;
import com.ebay.app.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EditUserProfileActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The screen loads the signed-in user's profile, so signing in comes first.
        TestSupport.signIn(server, "1001", "thandi@example.com");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private EditUserProfileActivity openWithProfile() throws InterruptedException {
        EditUserProfileActivity activity = Robolectric.buildActivity(EditUserProfileActivity.class).setup().get();
        // The name field is waited for before it is looked up, since it may not exist right after
        // setup.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.user_profile_name_edit) != null);
        EditText name = activity.findViewById(R.id.user_profile_name_edit);
        // Non-empty text shows that the profile answer has arrived and filled the form.
        TestSupport.waitUntil(() -> name.getText().length() > 0);
        return activity;
    }

    // J55: renaming the signed-in user sends the new user-display-name in a PATCH of the profile,
    // which keeps the photo on; the screen closes once it is saved
    @Test
    public void renameSendsDisplayName() throws Exception {
        EditUserProfileActivity activity = openWithProfile();
        EditText name = activity.findViewById(R.id.user_profile_name_edit);
        name.setText("Thandi M");
        activity.findViewById(R.id.editProfileSave).performClick();

        // The profile is sent as a PATCH to the user's own path, and the body is checked as text.
        StandInServer.Recorded patch = server.takeRequest("PATCH", "users/1001/profile");
        assertNotNull(patch);
        // The match includes the closing ">" and opening "<" so that only the element's whole
        // value counts.
        assertTrue(patch.bodyText(), patch.bodyText().contains("user-display-name>Thandi M<"));
        // The screen finishes only after the save is answered, so the method reference is polled
        // as the condition.
        TestSupport.waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("Thandi M", server.store().findUser("1001").displayName);
        // Renaming must leave the profile photo switched on.
        assertTrue(server.store().findUser("1001").photoEnabled);
    }

    // J55: a picked picture is uploaded and saved as the profile's photo; a save the server
    // refuses keeps the screen open and says so
    @Test
    public void pickedPictureIsSavedAndARefusalIsShown() throws Exception {
        EditUserProfileActivity activity = openWithProfile();
        File picked = File.createTempFile("picked", ".jpg");
        // A few bytes written to a .jpg temp file serve as the picked picture.
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        activity.findViewById(R.id.editProfileImageView).performClick();
        // Tapping the picture asks for content with startActivityForResult, and the request is
        // taken from the shadow.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Feeding back RESULT_OK with the file's Uri acts as the user picking that file.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Only the next profile request fails with a 500, so the retry below succeeds.
        server.failNext("users/1001/profile", 500);
        activity.findViewById(R.id.editProfileSave).performClick();
        // The refusal is reported with a toast, which is awaited before the screen is checked.
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The picture upload is recorded even though the profile save failed.
        assertNotNull(server.takeRequest("POST", "pictures"));

        activity.findViewById(R.id.editProfileSave).performClick();
        // The second save is answered normally, so the screen closes.
        TestSupport.waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        String url = server.store().findUser("1001").photoUrl;
        assertNotNull(url);
        assertTrue(url, url.contains("/pictures/u"));
        assertTrue(server.store().findUser("1001").photoEnabled);
    }
}
