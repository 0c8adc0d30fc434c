package com.ebay.app.messageBox.push.notifications;

import androidx.core.app.NotificationManagerCompat;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.messageBox.MessageBoxManager;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.messageBox.repositories.ConversationRepository;
import com.ebay.app.messageBox.repositories.ConversationRepositoryImpl;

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

    /**
     * Loads the conversations afresh and takes away the notifications of those that have no
     * unread message any more (read on another device or screen).
     */
    public void schedule() {
        final ConversationRepository repository = ConversationRepository.getInstance();
        repository.loadConversations(new ConversationRepositoryImpl.ConversationListListener() {
            @Override
            public void onConversationListLoaded(ConversationList conversations) {
                MessageBoxManager manager = new MessageBoxManager();
                NotificationManagerCompat notifications = NotificationManagerCompat.from(AppContext.getContext());
                for (Conversation conversation : conversations) {
                    String id = conversation.getConversationId();
                    if (!conversation.thereAreUnreadMessages() && manager.getNotifiedConversationIds().contains(id)) {
                        notifications.cancel(MessageBoxNotificationFactory.getNotificationId(id));
                        manager.clearNotification(id);
                    }
                }
                refreshNotifications();
            }

            @Override
            public void onConversationAdded(Conversation conversation, ConversationList conversations) {
            }

            @Override
            public void onConversationChanged(Conversation conversation, ConversationList conversations) {
            }

            @Override
            public void onConversationDeleted(Conversation conversation, ConversationList conversations) {
            }

            @Override
            public void onError(ApiErrorCode errorCode) {
            }
        }, true);
    }
}
