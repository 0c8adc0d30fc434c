/*
 * Robolectric tests for the forwarding activities: each one is started with an intent, and the
 * test reads the intent it starts next from its shadow. The forwarded screen is not the intent's
 * component but a class name in the "activity" string extra, so every check compares names.
 * forward wraps the VIEW-intent case used by the link and shortcut tests. The notification test
 * builds its own intent, since it needs the "notificationId" extra and a notification posted
 * before the tap.
 */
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
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.net.Uri;

import com.ebay.app.about.activities.AboutActivity;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.ebay.app.search.models.SearchParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForwardingActivitiesTest {
    /**
     * Namespace of the android: attributes in the shortcuts XML; getAttributeValue matches on
     * namespace as well as name, so "action" and "data" are only found under this URI.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    // J6: an app link carrying a user segment stores it, and opens the screen it names
    @Test
    public void externalLinkStoresUserSegment() {
        Intent next = forward(ExternalDeepLinkActivity.class, "classifieds-app://home?segment=s1");
        // A fresh StateUtils reads the segment back, so the test passes only if the activity
        // stored it outside its own instance.
        assertEquals("s1", new StateUtils().getUserSegment());
        assertEquals("com.ebay.app.home.activities.HomeActivity", next.getStringExtra("activity"));
    }

    // J7: a search shortcut opens the results with its search parameters
    @Test
    public void searchShortcutOpensResultsWithParameters() {
        Intent next = forward(ShortcutLauncherActivity.class, "classifieds-shortcut://search?q=bike");
        assertEquals("com.ebay.app.search.activities.SearchAdListActivity", next.getStringExtra("activity"));
        // The parameters travel in a nested "args" bundle; if that bundle is missing,
        // getBundleExtra gives null and this line throws instead of failing an assert.
        SearchParameters parameters = next.getBundleExtra("args").getParcelable("search-parameters");
        assertEquals("bike", parameters.getKeyword());
    }

    // J7: the shortcuts the launcher reads from the start screen's "android.app.shortcuts" open search,
    // the post form, My Ads and the messages through the shortcut screen
    @Test
    public void launcherShortcutsOpenTheirScreens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The meta-data flag is needed here; without it metaData is null and the resource lookup
        // below cannot be made.
        ActivityInfo start = context.getPackageManager().getActivityInfo(launch.getComponent(), PackageManager.GET_META_DATA);
        XmlResourceParser xml = context.getResources().getXml(start.metaData.getInt("android.app.shortcuts"));
        List<String> opened = new ArrayList<>();
        // Walks every parser event up to END_DOCUMENT. Only "intent" start tags count, so the tags
        // that wrap them are skipped.
        for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
            if (event == XmlPullParser.START_TAG && "intent".equals(xml.getName())) {
                // The intent is rebuilt from its action and data alone, so the resolve check below
                // proves the manifest's filters send it to ShortcutLauncherActivity.
                Intent shortcut = new Intent(xml.getAttributeValue(ANDROID, "action"), Uri.parse(xml.getAttributeValue(ANDROID, "data")));
                assertEquals(ShortcutLauncherActivity.class.getName(),
                        context.getPackageManager().resolveActivity(shortcut, 0).activityInfo.name);
                // Screens are collected in XML order, so the list compare below checks order as
                // well as content.
                opened.add(forward(ShortcutLauncherActivity.class, shortcut.getDataString()).getStringExtra("activity"));
            }
        }
        // List equality needs exactly these four, in this order: a fifth shortcut or a reordered
        // XML fails here.
        assertEquals(Arrays.asList(BrowseAdListActivity.class.getName(), PostActivity.class.getName(),
                MyAdsActivity.class.getName(), MessageBoxSdkActivity.class.getName()), opened);
    }

    // J8: a notification tap cancels its notification and forwards as no deep link
    @Test
    public void notificationTapCancelsItsNotification() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 7 is posted first so that the tap below has a notification to cancel.
        manager.notify(7, new Notification.Builder(context, "test").setSmallIcon(android.R.drawable.stat_notify_chat).build());

        Intent tap = NotificationMediatorActivity.createIntentForActivity(context, AboutActivity.class).putExtra("notificationId", 7);
        Activity mediator = Robolectric.buildActivity(NotificationMediatorActivity.class, tap).setup().get();

        assertNull(shadowOf(manager).getNotification(7));
        Intent next = shadowOf(mediator).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getStringExtra("activity"));
        // The default is true, so this passes only when the extra is present and set to false; a
        // missing extra fails.
        assertFalse(next.getBooleanExtra("com.ebay.app.DeepLink", true));
    }

    /**
     * Starts the given activity with a VIEW intent on the URI and returns the intent it started
     * next; assertNotNull fails the test if it started nothing.
     */
    private static Intent forward(Class<? extends Activity> type, String uri) {
        Activity activity = Robolectric.buildActivity(type, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees a
        // new one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }
}
