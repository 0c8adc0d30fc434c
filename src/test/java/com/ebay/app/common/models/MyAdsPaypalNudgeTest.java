/*
 * Signs a user in against a StandInServer, clears cached profiles and listens on the default
 * EventBus for ProfileLoadedEvent. The test then checks that the PayPal nudge stays hidden while
 * no profile is held and asks the server for the profile once. After the load event arrives, the
 * nudge shows.
 */
package com.ebay.app.common.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ebay.app.TestSupport;
import com.ebay.app.common.events.ProfileLoadedEvent;
import com.ebay.app.common.repositories.UserProfileRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyAdsPaypalNudgeTest {
    private StandInServer server;
    /**
     * One instance is registered in setUp and unregistered in tearDown, so both calls refer to the
     * same subscriber.
     */
    private final ProfileEvents events = new ProfileEvents();

    public static class ProfileEvents {
        int received;

        @Subscribe
        public void onEvent(ProfileLoadedEvent event) {
            // Written on the thread that delivers the event and polled by waitUntil; a count above
            // zero only means that at least one load has finished.
            received++;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(server, "1001", "thandi@example.com");
        // With the repository cleared, the nudge starts with no profile, so the first
        // shouldBeDisplayed call has to request one.
        UserProfileRepository.getInstance().clearAll();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Unregisters so the shared default bus stops delivering to this test's instance in later
        // tests.
        EventBus.getDefault().unregister(events);
        TestSupport.stopServer(server);
    }

    // J69: without a profile the nudge hides and asks for it once; once loaded (no PayPal linked) it shows
    @Test
    public void nudgeShowsAfterProfileLoaded() throws Exception {
        MyAdsPaypalNudge nudge = new MyAdsPaypalNudge();
        assertFalse(nudge.shouldBeDisplayed());
        TestSupport.waitUntil(() -> events.received > 0);

        // Counts requests to this user's profile path; exactly one by the time the event has
        // arrived shows the nudge asked only once.
        assertEquals(1, server.requests().stream().filter(r -> r.path.endsWith("users/1001/profile")).count());
        assertTrue(nudge.shouldBeDisplayed());
    }
}
