/*
 * Posts two message notifications under ids derived from conversation ids, sends the receiver the
 * dismissal intent for one, and checks that only that one is cancelled. It then stores a failed
 * post and takes the intent saved inside the post-failure PendingIntent. After delivering that
 * intent, it checks that the store no longer holds the post.
 */
package com.ebay.app.common.push;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.messageBox.push.notifications.MessageBoxNotificationFactory;
import com.ebay.app.postAd.transmission.FailedPost;
import com.ebay.app.postAd.transmission.FailedPostStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DismissNotificationsReceiverTest {

    // J87: dismissing one conversation's notification cancels just that one; dismissing a
    // post-failure notification takes the failed post out of the store
    @Test
    public void dismissalsClearWhatTheNotificationShowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = new NotificationCompat.Builder(app, "messages").setSmallIcon(android.R.drawable.stat_notify_chat).build();
        // The ids come from the factory rather than being hard-coded, so the test follows whatever
        // id it assigns to each conversation.
        int c1 = MessageBoxNotificationFactory.getNotificationId("c1");
        int c2 = MessageBoxNotificationFactory.getNotificationId("c2");
        manager.notify(c1, shown);
        manager.notify(c2, shown);

        new DismissNotificationsReceiver().onReceive(app, DismissNotificationsReceiver.messageBoxIntent("c1"));
        // Waits up to 100 rounds of 20 ms, about two seconds, for c1 to disappear, in case the
        // cancel lands after onReceive returns; the loop stops as soon as c1 is gone.
        for (int i = 0; i < 100 && shadowOf(manager).getNotification(c1) != null; i++) Thread.sleep(20);
        assertNull(shadowOf(manager).getNotification(c1));
        assertNotNull(shadowOf(manager).getNotification(c2));

        FailedPostStore.getInstance().put("p1", new FailedPost(new Ad()));
        // shadowOf on the PendingIntent exposes the Intent it wraps, so the receiver gets exactly
        // what a dismissal of that notification would send.
        Intent dismissed = shadowOf(DismissNotificationsReceiver.postAdFailurePendingIntent("p1")).getSavedIntent();
        new DismissNotificationsReceiver().onReceive(app, dismissed);
        // remove returns null because the receiver has already taken "p1" out of the store.
        assertNull(FailedPostStore.getInstance().remove("p1"));
    }
}
