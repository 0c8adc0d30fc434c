package com.ebay.app.messageBox;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

import com.ebay.app.common.utils.AppContext;
import com.ebay.app.messageBox.push.notifications.MessageBoxNotificationFactory;

import java.util.HashSet;
import java.util.Set;

/**
 * Which conversations have a message notification showing (kept in the "MessageBoxNotifications"
 * preferences, one entry per conversation id), and clearing them.
 */
public class MessageBoxManager {

    private static final String PREFS_NAME = "MessageBoxNotifications";

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The conversations whose messages a notification still shows. */
    public Set<String> getNotifiedConversationIds() {
        return new HashSet<>(prefs().getAll().keySet());
    }

    /** Forgets the messages notified for one conversation (its notification is gone). */
    public void clearNotification(String conversationId) {
        prefs().edit().remove(conversationId).apply();
    }

    /** Cancels every message notification and forgets what they showed. */
    public void clearNotifications() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(AppContext.getContext());
        for (String conversationId : getNotifiedConversationIds()) {
            manager.cancel(MessageBoxNotificationFactory.getNotificationId(conversationId));
        }
        manager.cancel(com.ebay.app.messageBox.push.notifications.MessageBoxNotificationScheduler.SUMMARY_NOTIFICATION_ID);
        prefs().edit().clear().apply();
    }
}
