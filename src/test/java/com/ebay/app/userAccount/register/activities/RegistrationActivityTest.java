/*
 * Walks the signed-out path from the drawer through My Ads and Log in to RegistrationActivity,
 * then checks the registration form against a StandInServer started for each test. The test grants
 * the requested permission, attaches a gallery picture and ticks the marketing opt-in. It then
 * submits twice through fill. The first email is one the server already knows, which must put the
 * server's message on the email field and keep the opt-in ticked. The second is a new email, which
 * must show RegistrationNextStepFragment and leave a stored user with the opt-in and an uploaded
 * picture URL.
 */
package com.ebay.app.userAccount.register.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.userAccount.login.activities.LoginActivity;
import com.ebay.app.userAccount.register.fragments.RegistrationNextStepFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import standin.Store;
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

    /** Signed out, Home's drawer -> My Ads -> the header's Log in -> Register. */
    private static RegistrationActivity openRegistration() {
        MyAdsActivity myAds = TestSupport.openFromDrawer(MyAdsActivity.class);
        myAds.findViewById(R.id.userProfileSignInButton).performClick();
        // A click only records the next intent on the activity's shadow, and Robolectric does not
        // start it. The helper therefore builds each following activity from that recorded intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(myAds).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.registerChoiceButton).performClick();
        return Robolectric.buildActivity(RegistrationActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    // J53: the form takes a picture and the opt-ins; a refused registration rebuilds the form with the server's
    // error on its field; an accepted one (201) carries picture and opt-in and goes to the next step
    @Test
    public void failedRegistrationShowsTheFieldErrorThenSuccessShowsNextStep() throws Exception {
        RegistrationActivity activity = openRegistration();
        activity.findViewById(R.id.registrationProfilePicture).performClick();
        // Android asks only for a permission the manifest declares on this SDK; the user allows it
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The permissions the activity asked for must all be among those the package declares. A
        // permission missing from the manifest fails the test here.
        assertTrue(Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).containsAll(Arrays.asList(asked.requestedPermissions)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Robolectric does not deliver the permission result by itself. The test hands the grant
        // to the activity before it looks for the picture-source dialog.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog source = ShadowDialog.getLatestDialog();
        source.findViewById(R.id.gallery_source).performClick();
        File picked = File.createTempFile("picked", ".jpg");
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 7, 8, 9});
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Replies RESULT_OK to the intent the activity started, with the temp file's URI as the
        // data, as a gallery app would.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ((CheckBox) activity.findViewById(R.id.registrationMarketingOptIn)).setChecked(true);

        fill(activity, "thandi@example.com");
        // The error appears only once the server has answered, so the test polls the email field
        // instead of reading it at once.
        TestSupport.waitUntil(() -> ((EditText) activity.findViewById(R.id.registrationEmail)).getError() != null);
        assertEquals("thandi@example.com is already registered",
                ((EditText) activity.findViewById(R.id.registrationEmail)).getError().toString());
        // The refused submit rebuilds the form, and the opt-in ticked before it must still be set
        // afterwards.
        assertTrue(((CheckBox) activity.findViewById(R.id.registrationMarketingOptIn)).isChecked());

        fill(activity, "lerato@example.com");
        // Success is told apart from the form by the fragment now held in the content container.
        TestSupport.waitUntil(() -> shown(activity) instanceof RegistrationNextStepFragment);
        assertTrue(shown(activity) instanceof RegistrationNextStepFragment);
        Store.User user = server.store().findUser("lerato@example.com");
        assertNotNull(user);
        assertTrue(user.marketing);
        assertNotNull(user.photoUrl);
        // A non-null URL containing /pictures/u shows the picked picture was stored on the server
        // along with the registration.
        assertTrue(user.photoUrl, user.photoUrl.contains("/pictures/u"));
    }

    /**
     * Overwrites all three text fields, so the second call replaces the first email, and then
     * submits. The picture and the opt-in are left as they were.
     */
    private static void fill(RegistrationActivity activity, String email) {
        ((EditText) activity.findViewById(R.id.registrationEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.registrationName)).setText("Lerato");
        ((EditText) activity.findViewById(R.id.registrationPassword)).setText("lerato-pass1");
        activity.findViewById(R.id.registrationSubmit).performClick();
    }

    /**
     * Returns the fragment currently in the R.id.content container, or null if there is none.
     */
    private static Fragment shown(RegistrationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
