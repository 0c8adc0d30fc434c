package com.ebay.app.messageBox.push.notifications;

import androidx.core.app.NotificationManagerCompat;

import com.ebay.app.common.utils.AppContext;
import com.ebay.app.messageBox.MessageBoxManager;

/**
 * Keeps the message notifications in step with the conversations that still have one: the
 * summary over them goes when none is left.
 */
public class MessageBoxNotificationScheduler {

    /** The group summary over the per-conversation message notifications. */
    public static final int SUMMARY_NOTIFICATION_ID = 0x4D000000;

    public void refreshNotifications() {
        if (new MessageBoxManager().getNotifiedConversationIds().isEmpty()) {
            NotificationManagerCompat.from(AppContext.getContext()).cancel(SUMMARY_NOTIFICATION_ID);
        }
    }
}
