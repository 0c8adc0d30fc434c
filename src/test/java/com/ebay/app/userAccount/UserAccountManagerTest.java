/*
 * Robolectric test that UserAccountManager derives its login state from the LoginData shared
 * preferences. With no stored data the user is signed out and has no id. Writing an id, e-mail and
 * token makes the user signed in with those values, and logout() signs the user out again.
 */
package com.ebay.app.userAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ebay.app.common.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAccountManagerTest {

    // Login state comes from LoginData: signed out without it, signed in with user id and token
    @Test
    public void loginStateFollowsLoginData() {
        UserAccountManager account = UserAccountManager.getInstance();
        // A fresh preferences file has no LoginData entries, so the user starts signed out.
        assertFalse(account.isLoggedIn());
        assertNull(account.getUserId());

        // commit() writes synchronously, so the manager sees the values on the very next call.
        loginData().edit().putString("userId", "42").putString("userEmail", "a@b.example").putString("userToken", "t").commit();
        // isUserLoggedIn and isLoggedIn are both used, so each has to follow the same stored data.
        assertTrue(account.isUserLoggedIn());
        assertEquals("42", account.getUserId());
        assertEquals("a@b.example", account.getEmail());

        account.logout();
        assertFalse(account.isLoggedIn());
    }

    /**
     * Uses the same file name and mode as the app, so the test writes exactly what the manager
     * reads.
     */
    private static SharedPreferences loginData() {
        return AppContext.getContext().getSharedPreferences("LoginData", Context.MODE_PRIVATE);
    }
}
