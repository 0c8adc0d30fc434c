/*
 * Checks three things about remote config. Loading fires the callback and the LOADED startup event
 * once each. The wrapper returns the values the test set as defaults, and an A/B test takes its
 * group and placements from them. A string in the override preferences beats the remote boolean.
 */
package com.ebay.app.abTesting.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ebay.app.common.startup.AppStartup;
import com.ebay.app.common.utils.AppEnvironment;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FirebaseRemoteConfigManagerTest {

    // J99: remote config loads (LOADED once, callback once); an A/B test takes its bucket from it;
    // a prefs override "true" beats remote false
    @Test
    public void loadsAndOverrideBeatsRemote() {
        // These defaults are the only source of values here, so each getter's own default argument
        // applies only to an absent key.
        Map<String, Object> remote = new HashMap<>();
        remote.put("bAfsAdEnabled", false);
        remote.put("maxItems", 12);
        remote.put("sMoveXPromoTest", "bTracking");
        remote.put("csvMoveXPromoPlacements", "vip,srp,foo");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(remote);

        List<AppStartup.StartupEvent> events = new ArrayList<>();
        FirebaseRemoteConfigManager.getConfigLoaded().subscribe(events::add);
        int[] loaded = {0};
        FirebaseRemoteConfigManager.initializeFirebase(() -> loaded[0]++);
        // Idling the main looper runs the queued work of loading before the counter and the event
        // list are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, loaded[0]);
        assertEquals(1, events.size());
        assertEquals(AppStartup.StartupEvent.LOADED, events.get(0));
        FirebaseConfigWrapper config = FirebaseRemoteConfigManager.getConfig();
        assertTrue(config.hasFirebaseLoaded());
        // The getter's default is true, so a false result can only come from the loaded value.
        assertFalse(config.getBoolean("bAfsAdEnabled", true));
        assertEquals(12, config.getInt("maxItems", 0));

        // "bTracking" puts the test in group B, and the list "vip,srp,foo" names vip, so the promo
        // shows there but not on the landing screen, which the list leaves out.
        MoveXPromoAbTest moveX = new MoveXPromoAbTest(config);
        assertTrue(moveX.isGroupB());
        assertEquals("7071_XpromoSoft_b", moveX.abLabel());
        assertTrue(moveX.showMoveXPromoOnVip());
        assertFalse(moveX.showMoveXPromoOnLanding());

        // The override goes in as the string "true" after loading. The same wrapper object reads
        // it without reloading, beating the loaded false and the false default.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppEnvironment.CONFIG_OVERRIDE_PREF_NAME, Context.MODE_PRIVATE)
                .edit().putString("bAfsAdEnabled", "true").commit();
        assertTrue(config.getBoolean("bAfsAdEnabled", false));
    }
}
