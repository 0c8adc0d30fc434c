/*
 * Routes notification dismissals back into the app. The static builders wrap a broadcast Intent
 * aimed at this receiver, carrying the NotificationType ordinal under "type" and an optional id
 * under "extra_id". On dismissal, onReceive decodes the ordinal with fromCode and runs the
 * matching cleanup: restoring a failed post, dropping pending image uploads, sending an analytics
 * event or clearing message box notifications. Because the ordinal encoding ties the declaration
 * order of NotificationType to fromCode, the two must change together.
 */
package com.ebay.app.common.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.messageBox.MessageBoxManager;
import com.ebay.app.messageBox.push.notifications.MessageBoxNotificationFactory;
import com.ebay.app.messageBox.push.notifications.MessageBoxNotificationScheduler;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.transmission.FailedPost;
import com.ebay.app.postAd.transmission.FailedPostRestorer;
import com.ebay.app.postAd.transmission.FailedPostStore;
import com.ebay.app.search.savedSearch.push.notifications.SavedSearchNotifier;
import com.ebay.core.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This receiver receives a broadcast when a notification is dismissed.
 * PendingIntents for a notification's delete intent should be constructed here so they can be handled correctly when received here.
 */
public class DismissNotificationsReceiver extends BroadcastReceiver {

    private static final String TAG = DismissNotificationsReceiver.class.getSimpleName();

    public static PendingIntent getPendingIntent(NotificationType type) {
        return buildPendingIntent(type, null);
    }

    /**
     * FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent and replaces its extras, so a
     * rebuilt notification keeps a single live delete intent.
     */
    public static PendingIntent buildPendingIntent(NotificationType type, String extraId) {
        Intent deleteIntent = createDismissIntent(type, extraId);
        return PendingIntent.getBroadcast(AppContext.getContext(), requestCodeFor(type, extraId), deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Builds the same intent, but FLAG_CANCEL_CURRENT cancels any matching PendingIntent first, so
     * one already handed out stops working and only the new one fires.
     */
    public static PendingIntent buildUpdatePendingIntent(NotificationType type, String extraId) {
        Intent deleteIntent = createDismissIntent(type, extraId);
        return PendingIntent.getBroadcast(AppContext.getContext(), requestCodeFor(type, extraId), deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Android treats PendingIntents with equal intents and request codes as the same and ignores
     * extras, so mixing in the type and id keeps separate notifications apart. For example,
     * PostAdFailure (ordinal 2) with a null id gives 15000 + 2 + 1 = 15003. With an id, its
     * hashCode replaces the 1, and the int sum wraps on overflow.
     */
    private static int requestCodeFor(NotificationType type, String extraId) {
        int idCode = (extraId == null) ? 1 : extraId.hashCode();
        return 15000 + type.ordinal() + idCode;
    }

    private static Intent createDismissIntent(NotificationType type, String extraId) {
        Intent deleteIntent = new Intent(AppContext.getContext(), DismissNotificationsReceiver.class);
        deleteIntent.putExtra("type", type.ordinal());
        deleteIntent.putExtra("extra_id", extraId);
        return deleteIntent;
    }

    public static PendingIntent postAdFailurePendingIntent(String internalId) {
        return buildPendingIntent(NotificationType.PostAdFailure, internalId);
    }

    public static Intent messageBoxIntent(String conversationId) {
        return createDismissIntent(NotificationType.MessageBox, conversationId);
    }

    public static PendingIntent messageBoxPendingIntent(String conversationId) {
        return buildPendingIntent(NotificationType.MessageBox, conversationId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "type" extra reads as 0, and fromCode maps both 0 and any unknown code to
        // SavedSearch.
        switch (NotificationType.fromCode(intent.getIntExtra("type", 0))) {
            case SavedSearch:
                Logger.debug(TAG, "Dismissing saved search notifications");
                new SavedSearchNotifier().dismissNotifications();
                break;
            case PostAdFailure:
                Logger.debug(TAG, "Removing failed post from queue");
                // A missing id becomes an empty string, and the removed post is then handed to
                // FailedPostRestorer.
                FailedPost fp = FailedPostStore.getInstance().remove(intent.getExtras().getString("extra_id", ""));
                new FailedPostRestorer().restore(fp);
                break;
            case PostImageRetry:
                Logger.debug(TAG, "Removing pending images upload from the queue");
                FailedPostStore.getInstance().removePendingImages(intent.getExtras().getString("extra_id", ""));
                // Also cancels the notification posted under this fixed id.
                NotificationManagerCompat.from(context).cancel(1345623);
                break;
            case PostAdSuccess:
                Logger.debug(TAG, "Sending GA event that post ad success notification was dismissed");
                String adId = intent.getStringExtra("extra_id");
                new AnalyticsTracker().setCategory("PostAdSuccess").setAd(MyAdsRepository.getInstance().getAd(adId)).sendEvent("PostAdSuccessNotificationCancel");
                break;
            case MessageBox:
                String conversationId = intent.getStringExtra("extra_id");
                // A null id means the intent was built without a conversation, so every message
                // box notification is cleared.
                if (conversationId == null) {
                    Logger.debug(TAG, "Dismissing all message box notifications");
                    new MessageBoxManager().clearNotifications();
                    break;
                }
                Logger.debug(TAG, "Dismissing message box notification for conversation " + conversationId);
                final NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                // The per-conversation cleanup runs on a fresh single thread instead of the
                // broadcast thread. Calling shutdown right after execute lets the queued task
                // finish and then ends the thread without blocking.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(() -> dismissMessageBoxConversation(manager, conversationId));
                executor.shutdown();
                break;
            default:
                Logger.warn(TAG, "Unrecognized message type");
        }
    }

    /**
     * In order: cancels the conversation's notification, clears its state in MessageBoxManager,
     * then asks the scheduler to refresh the remaining notifications.
     */
    private void dismissMessageBoxConversation(NotificationManagerCompat manager, String conversationId) {
        manager.cancel(MessageBoxNotificationFactory.getNotificationId(conversationId));

        MessageBoxManager messageBoxManager = new MessageBoxManager();
        messageBoxManager.clearNotification(conversationId);

        refreshMessageBoxNotifications();
    }

    private void refreshMessageBoxNotifications() {
        new MessageBoxNotificationScheduler().refreshNotifications();
    }

    public enum NotificationType {

        SavedSearch,
        MessageBox,
        PostAdFailure,
        PostAdSuccess,
        PostImageRetry;

        /**
         * Maps an ordinal stored by createDismissIntent back by declaration position; codes
         * outside 0 to 4 fall back to SavedSearch.
         */
        private static NotificationType fromCode(int intValue) {
            switch (intValue) {
                case 0:
                    return SavedSearch;
                case 1:
                    return MessageBox;
                case 2:
                    return PostAdFailure;
                case 3:
                    return PostAdSuccess;
                case 4:
                    return PostImageRetry;
            }
            return SavedSearch;
        }

    }
}
