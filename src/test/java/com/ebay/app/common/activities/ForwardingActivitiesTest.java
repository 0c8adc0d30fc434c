package com.ebay.app.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ebay.app.about.activities.AboutActivity;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.search.models.SearchParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForwardingActivitiesTest {

    // J6: an app link carrying a user segment stores it, and opens the screen it names
    @Test
    public void externalLinkStoresUserSegment() {
        Intent next = forward(ExternalDeepLinkActivity.class, "classifieds-app://home?segment=s1");
        assertEquals("s1", new StateUtils().getUserSegment());
        assertEquals("com.ebay.app.home.activities.HomeActivity", next.getComponent().getClassName());
    }

    // J7: a search shortcut opens the results with its search parameters
    @Test
    public void searchShortcutOpensResultsWithParameters() {
        Intent next = forward(ShortcutLauncherActivity.class, "classifieds-shortcut://search?q=bike");
        assertEquals("com.ebay.app.search.activities.SearchAdListActivity", next.getStringExtra("activity"));
        SearchParameters parameters = next.getBundleExtra("args").getParcelable("search-parameters");
        assertEquals("bike", parameters.getKeyword());
    }

    // J8: a notification tap cancels its notification and forwards as no deep link
    @Test
    public void notificationTapCancelsItsNotification() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(7, new Notification.Builder(context, "test").setSmallIcon(android.R.drawable.stat_notify_chat).build());

        Intent tap = NotificationMediatorActivity.createIntentForActivity(context, AboutActivity.class).putExtra("notificationId", 7);
        Activity mediator = Robolectric.buildActivity(NotificationMediatorActivity.class, tap).setup().get();

        assertNull(shadowOf(manager).getNotification(7));
        Intent next = shadowOf(mediator).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("com.ebay.app.DeepLink", true));
    }

    private static Intent forward(Class<? extends Activity> type, String uri) {
        Activity activity = Robolectric.buildActivity(type, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }
}
