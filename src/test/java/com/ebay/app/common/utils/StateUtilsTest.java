/*
 * Robolectric tests that call StateUtils and then read what it wrote straight out of the app's
 * SharedPreferences files, so they pin the stored format rather than going through StateUtils' own
 * getters.
 */
package com.ebay.app.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ebay.app.userAccount.models.OauthAuthentication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateUtilsTest {

    // J98: after 16 keywords only the 15 newest are kept
    @Test
    public void sixteenKeywordsKeepTheFifteenNewest() {
        StateUtils state = new StateUtils();
        for (int i = 1; i <= 16; i++) {
            state.addSearchKeyword("k" + i);
        }
        // The keywords are stored as one comma-joined string. With the empty default, a missing
        // key splits into a single empty element, so the length check fails instead of throwing.
        String stored = prefs("EbaySearchKeywordsPrefs").getString("EcgSearchKeywords", "");
        String[] kept = stored.split(",");
        assertEquals(15, kept.length);
        // Sixteen adds with fifteen kept means the oldest, k1, was dropped. k2 first and k16 last
        // also pins the oldest-to-newest order of the stored list.
        assertEquals("k2", kept[0]);
        assertEquals("k16", kept[14]);
    }

    // J98: saveOauthResponse writes the response to LoginData/oauthResponse
    @Test
    public void saveOauthResponseWritesLoginData() {
        new StateUtils().saveOauthResponse(new OauthAuthentication("access", 300, 1800, "refresh", "bearer", "id", 0, "session", "openid"));
        String saved = prefs("LoginData").getString("oauthResponse", "");
        // The whole stored JSON is passed as the assertion message, so a failing check shows what
        // was actually written.
        assertTrue(saved, saved.contains("\"access_token\":\"access\""));
        assertTrue(saved, saved.contains("\"refresh_token\":\"refresh\""));
    }

    private static SharedPreferences prefs(String name) {
        return AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
