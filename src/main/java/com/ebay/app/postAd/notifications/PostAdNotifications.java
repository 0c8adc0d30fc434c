/*
 * Builds the three post-flow notifications on one channel and posts them through the
 * NotificationManager from AlarmHelper. Each kind has its own notification ID, so a success never
 * replaces the draft reminder. Failures also carry the failed post's key as a tag, so several
 * failed posts each keep their own notification, and cancelPostFailure removes one by that key.
 * Request codes differ per kind, and the failure's code comes from its key. Without that,
 * PendingIntents whose intents differ only in extras would be one and the same, and
 * FLAG_UPDATE_CURRENT would rewrite its extras.
 */
package com.ebay.app.postAd.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ebay.app.R;
import com.ebay.app.common.activities.NotificationMediatorActivity;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.push.AlarmHelper;
import com.ebay.app.common.push.DismissNotificationsReceiver;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.postAd.transmission.PostAdService;

/**
 * The post flow's notifications: the reminder of an unfinished draft, a post that went through,
 * and a failed post whose tap sends it again.
 */
public class PostAdNotifications {
    /**
     * Each value serves both as the notification ID and as the PendingIntent request code; keep
     * the three distinct.
     */
    static final int DRAFT_REMINDER_ID = 6104;
    static final int POST_SUCCESS_ID = 6105;
    static final int POST_FAILURE_ID = 6106;
    private static final String MY_ADS_ACTIVITY = "com.ebay.app.myAds.activities.MyAdsActivity";
    /**
     * Created on first use in builder on API 26 and later, where a notification posted to a
     * channel that does not exist is not shown.
     */
    static final String CHANNEL_ID = "post_ad";

    private final Context context;
    private final AlarmHelper alarmHelper;

    public PostAdNotifications() {
        this(AppContext.getContext(), new AlarmHelper());
    }

    /**
     * Lets the context and AlarmHelper be supplied rather than taken from AppContext.
     */
    PostAdNotifications(Context context, AlarmHelper alarmHelper) {
        this.context = context;
        this.alarmHelper = alarmHelper;
    }

    /** Reminds the user of the draft (its title when it has one); a tap opens the post form. */
    public void showDraftReminder(String title) {
        Intent intent = NotificationMediatorActivity.createIntentForActivity(context, PostActivity.class);
        intent.putExtra("notificationId", DRAFT_REMINDER_ID);
        intent.putExtra("gaEventCategory", "NotificationEngagement");
        intent.putExtra("gaEventName", "Notify-1Day-OpenedToPost");
        PendingIntent contentIntent = PendingIntent.getActivity(context, DRAFT_REMINDER_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A null or empty title gives the generic text; a title such as "Bike" is filled into the
        // DraftReminderTextWithTitle format.
        String text = title == null || title.isEmpty()
                ? context.getString(R.string.DraftReminderText)
                : context.getString(R.string.DraftReminderTextWithTitle, title);
        NotificationCompat.Builder builder = builder()
                .setContentTitle(context.getString(R.string.DraftReminderTitle))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Posting again with the same ID replaces an earlier reminder rather than stacking a
        // second one.
        alarmHelper.getNotificationManager(context).notify(DRAFT_REMINDER_ID, builder.build());
    }

    /** Tells that the ad is online; a tap opens My Ads, dismissing it is reported (DismissNotificationsReceiver). */
    public void showPostSuccess(Ad ad, boolean isNewAd) {
        Intent intent = NotificationMediatorActivity.createIntent(context)
                .putExtra("activity", MY_ADS_ACTIVITY)
                .putExtra("notificationId", POST_SUCCESS_ID)
                .putExtra("gaMyAd", ad.getId())
                .putExtra("gaEventCategory", "PostAdSuccess")
                .putExtra("gaEventName", "PostAdSuccessNotificationClick");
        PendingIntent contentIntent = PendingIntent.getActivity(context, POST_SUCCESS_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The heading follows isNewAd as on the completion screen: the new-ad title, or the edit
        // title.
        NotificationCompat.Builder builder = builder()
                .setContentTitle(context.getString(isNewAd ? R.string.PostAdSuccessTitle : R.string.EditAdSuccessTitle))
                .setContentText(ad.getTitle())
                .setContentIntent(contentIntent)
                .setDeleteIntent(DismissNotificationsReceiver.buildPendingIntent(
                        DismissNotificationsReceiver.NotificationType.PostAdSuccess, ad.getId()))
                .setAutoCancel(true);
        alarmHelper.getNotificationManager(context).notify(POST_SUCCESS_ID, builder.build());
    }

    /**
     * Tells that the post failed; a tap hands the failed post's key back to the post service, and
     * dismissing it turns the failed post into the form's draft (DismissNotificationsReceiver).
     */
    public void showPostFailure(String failedPostKey, Ad ad) {
        Intent retry = new Intent(context, PostAdService.class).putExtra("failedPostKey", failedPostKey);
        // Using the key's hashCode as request code gives each failed post its own PendingIntent,
        // so one post's retry key does not overwrite another's.
        PendingIntent contentIntent = PendingIntent.getService(context, failedPostKey.hashCode(), retry, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = builder()
                .setContentTitle(context.getString(R.string.PostAdFailureTitle))
                .setContentText(context.getString(R.string.PostAdFailureText, ad.getTitle()))
                .setContentIntent(contentIntent)
                .setDeleteIntent(DismissNotificationsReceiver.postAdFailurePendingIntent(failedPostKey))
                .setAutoCancel(true);
        // Tag and ID together identify this notification, so cancelPostFailure must pass the same
        // key.
        alarmHelper.getNotificationManager(context).notify(failedPostKey, POST_FAILURE_ID, builder.build());
    }

    public void cancelPostFailure(String failedPostKey) {
        alarmHelper.getNotificationManager(context).cancel(failedPostKey, POST_FAILURE_ID);
    }

    NotificationCompat.Builder builder() {
        NotificationManager manager = alarmHelper.getNotificationManager(context);
        // Channels exist only from API 26, and the lookup makes creation happen once; after that
        // the existing channel is reused.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.PostAdNotificationChannel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // setChannelId is ignored below API 26, so the same builder serves every version.
        return alarmHelper.createNotificationBuilder(context)
                .setSmallIcon(AppConfig.getInstance().getNotificationSmallIcon())
                .setChannelId(CHANNEL_ID);
    }
}
