/*
 * Drives ContactAction's phone-call path against a local HTTP server from TestSupport and collects
 * every callback answer in one list, so each test can assert the exact sequence. Setup registers a
 * dialer activity, so ACTION_DIAL resolves under Robolectric. It also builds the action with a
 * config whose isEchelonEnabled is forced true, and the tests then expect a /tns request. Each
 * test waits for the asynchronous answer before asserting, and the server is stopped after every
 * test.
 */
package com.ebay.app.contactPoster.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ebay.app.TestSupport;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.ContactAuthDialog;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.gumtree.za.ZaAppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContactActionTest {
    private StandInServer server;
    private ContactAction action;
    /**
     * The callback below appends to this list in arrival order. onStarted adds nothing, so only
     * outcomes are compared.
     */
    private final List<String> answers = new ArrayList<>();

    private final ContactAction.ContactCallback callback = new ContactAction.ContactCallback() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onUriReady(Uri uri) {
            // String.valueOf turns a null uri into "null" rather than throwing, so a null answer
            // still shows up in the list.
            answers.add(String.valueOf(uri));
        }

        @Override
        public void onUnavailable() {
            answers.add("unavailable");
        }

        @Override
        public void onOffline() {
            answers.add("offline");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dial";
        // Robolectric's package manager resolves nothing by default. This single ResolveInfo makes
        // the dial intent resolvable in the test.
        shadowOf(AppContext.getContext().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL), dialer);
        ZaAppConfig echelonOn = new ZaAppConfig() {
            @Override
            public boolean isEchelonEnabled() {
                return true;
            }
        };
        action = new ContactAction(echelonOn, new ContactAuthDialog(), AppContext.getInstance(), UserAccountManager.getInstance());
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private Ad ad(String id) {
        Ad ad = new Ad(id);
        // The ad carries a local number, but the expected answer is a different +27 number. That
        // shows the dialled number comes from the server, not from the ad.
        ad.setPhoneNumber("0110000000");
        return ad;
    }

    // J34: the trust-and-safety check allows the call with the poster's number; the verdict is kept
    @Test
    public void allowedCallGetsTheServersNumberOnce() throws Exception {
        action.initiateContact(ad("101"), AppContext.getContext(), ContactAction.ContactActionType.PHONE_CALL, callback);
        // The second call starts only after the first has answered, so the first verdict has been
        // stored. The single /tns request asserted below means the second answer came from that
        // stored verdict.
        TestSupport.waitUntil(() -> !answers.isEmpty());
        action.initiateContact(ad("101"), AppContext.getContext(), ContactAction.ContactActionType.PHONE_CALL, callback);

        assertEquals(List.of("tel:+27115550101", "tel:+27115550101"), answers);
        assertEquals(1, server.requests().stream().filter(r -> r.path.endsWith("/tns")).count());
    }

    // a blocked answer gives no phone, and the ad stays blocked
    @Test
    public void blockedAnswerGivesNoPhone() throws Exception {
        action.initiateContact(ad("999"), AppContext.getContext(), ContactAction.ContactActionType.PHONE_CALL, callback);
        TestSupport.waitUntil(() -> !answers.isEmpty());

        assertEquals(List.of("unavailable"), answers);
        // canContact is checked after the answer, so false here shows the blocked verdict was kept
        // for this ad.
        assertFalse(action.canContact(ad("999"), ContactAction.ContactActionType.PHONE_CALL));
        // No request path contains ads/phone, so a blocked verdict stops before any phone lookup.
        assertNull(server.requests().stream().filter(r -> r.path.contains("ads/phone")).findFirst().orElse(null));
    }
}
