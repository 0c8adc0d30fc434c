package com.ebay.app.messageBox.push.notifications;

/**
 * Message notifications: one per conversation, under an id made from the conversation id.
 */
public class MessageBoxNotificationFactory {

    /** Ids of message notifications lie above this; the low 24 bits come from the conversation. */
    private static final int MESSAGE_NOTIFICATION_BASE = 0x4D000000;

    public static int getNotificationId(String conversationId) {
        return MESSAGE_NOTIFICATION_BASE | (conversationId.hashCode() & 0xFFFFFF);
    }
}
