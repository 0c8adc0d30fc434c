/*
 * Checks the notifications drawer item. Its target screen and numeric badge are fixed when it is
 * constructed, and isEnabled follows the sign-in state. The test fakes sign-in by writing a user
 * id, email and token straight into the "LoginData" shared preferences.
 */
package com.ebay.app.common.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ebay.app.notificationCenter.activities.NotificationCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsDrawerMenuItemTest {

    // J88: the drawer's notifications entry opens the notification centre, with a number badge,
    // and is offered only while a user is signed in
    @Test
    public void notificationsEntryIsEnabledOnlyWhenSignedIn() {
        NotificationsDrawerMenuItem item = new NotificationsDrawerMenuItem();
        assertEquals(NotificationCenterActivity.class, item.getItemClass());
        assertEquals(DrawerMenuItem.BadgeType.NUMERIC, item.mBadgeStyle);
        // No login data has been written yet at this point, so the item starts disabled.
        assertFalse(item.isEnabled());

        // commit writes synchronously, unlike apply, so the next isEnabled call already sees the
        // signed-in user.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginData", Context.MODE_PRIVATE).edit()
                .putString("userId", "1001").putString("userEmail", "thandi@example.com").putString("userToken", "t").commit();
        assertTrue(item.isEnabled());
    }
}
