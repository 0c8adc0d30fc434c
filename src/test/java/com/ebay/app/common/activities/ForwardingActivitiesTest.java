package com.ebay.app.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ebay.app.about.activities.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForwardingActivitiesTest {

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
}
