/*
 * Checks that a poster's link opens that poster's ads under a profile header filled from the
 * server. UniversalDeepLinkActivity receives the link, built from the posters_other_ads_path
 * string followed by the id 1001. It forwards an intent that names PostersAdListActivity in its
 * "activity" extra. The test starts that screen itself and waits until the header's name view is
 * shown before checking it.
 */
package com.ebay.app.userAccount.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.activities.UniversalDeepLinkActivity;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.search.activities.PostersAdListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdListUserProfileViewTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Clears the profile repository before each test, so no profile left by another test can
        // fill the header.
        UserProfileRepository.getInstance().clearAll();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // J56: a mailed link to a poster's ads opens them under the poster's header: name and member since
    @Test
    public void posterLinkShowsNameAndMemberSince() throws Exception {
        String path = RuntimeEnvironment.getApplication().getString(R.string.posters_other_ads_path);
        Activity link = Robolectric.buildActivity(UniversalDeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://127.0.0.1" + path + "1001"))).setup().get();
        Intent forward = shadowOf(link).getNextStartedActivity();
        assertEquals(PostersAdListActivity.class.getName(), forward.getStringExtra("activity"));
        // the start screen opens the named screen with the link's intent
        forward.setClassName(link, forward.getStringExtra("activity"));
        PostersAdListActivity activity = Robolectric.buildActivity(PostersAdListActivity.class, forward).setup().get();

        TextView name = activity.findViewById(R.id.userProfileNameView);
        TextView memberSince = activity.findViewById(R.id.userProfileMemberSinceView);
        TestSupport.waitUntil(() -> name.getVisibility() == View.VISIBLE);

        // The expected name is read from the server's store, so the check follows whatever display
        // name the store holds for 1001.
        assertEquals(server.store().findUser("1001").displayName, name.getText().toString());
        assertEquals(View.VISIBLE, memberSince.getVisibility());
        assertTrue(memberSince.getText().toString(), memberSince.getText().toString().startsWith("Member since "));
    }
}
