package com.ebay.app.userAccount.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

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
public class AdListUserProfileViewTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // J56: the served profile of a poster fills the header's name and member-since texts
    @Test
    public void servedProfileSetsNameAndMemberSince() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdListUserProfileView view = new AdListUserProfileView(activity);
        activity.setContentView(view);
        view.setUserId("1001");

        TextView name = view.findViewById(R.id.userProfileNameView);
        TextView memberSince = view.findViewById(R.id.userProfileMemberSinceView);
        TestSupport.waitUntil(() -> name.getVisibility() == View.VISIBLE);

        assertEquals(server.store().findUser("1001").displayName, name.getText().toString());
        assertEquals(View.VISIBLE, memberSince.getVisibility());
        assertTrue(memberSince.getText().toString(), memberSince.getText().toString().startsWith("Member since "));
    }
}
