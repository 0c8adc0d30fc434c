/*
 * Builds a drawer screen with a signed-in user stored, finds the drawer entry for
 * NotificationCenterActivity, and clicks it. It then checks that the screen this starts is that
 * activity, launched with the drawer flag set.
 */
package com.ebay.app.common.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.ebay.app.R;
import com.ebay.app.about.activities.AboutActivity;
import com.ebay.app.notificationCenter.activities.NotificationCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawerMenuAdapterTest {

    // J88: a BaseActivity2 screen's drawer lists the enabled entries; an entry opens its screen
    @Test
    public void drawerEntryOpensItsScreen() {
        // The login values go into the "LoginData" preferences with commit, which writes at once,
        // so they are stored before the screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginData", Context.MODE_PRIVATE).edit()
                .putString("userId", "1001").putString("userEmail", "thandi@example.com").putString("userToken", "t").commit();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ListView drawer = about.findViewById(R.id.left_drawer);
        DrawerMenuAdapter adapter = (DrawerMenuAdapter) drawer.getAdapter();

        // A position of -1 means no entry matched; the loop keeps the last match if more than one
        // entry matches.
        int position = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getItemClass() == NotificationCenterActivity.class) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        // The row view comes from the adapter itself, and the position is passed as both the
        // position and the id.
        drawer.performItemClick(adapter.getView(position, null, drawer), position, position);

        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(NotificationCenterActivity.class.getName(), next.getComponent().getClassName());
        // The flag defaults to false, so this passes only when the drawer put the extra as true.
        assertTrue(next.getBooleanExtra("launchedFromDrawer", false));
    }
}
