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
import com.ebay.app.common.push.AlarmHelper;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.postAd.activities.PostActivity;

/**
 * The post flow's notifications: the reminder of an unfinished draft.
 */
public class PostAdNotifications {
    static final int DRAFT_REMINDER_ID = 6104;
    static final String CHANNEL_ID = "post_ad";

    private final Context context;
    private final AlarmHelper alarmHelper;

    public PostAdNotifications() {
        this(AppContext.getContext(), new AlarmHelper());
    }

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
        String text = title == null || title.isEmpty()
                ? context.getString(R.string.DraftReminderText)
                : context.getString(R.string.DraftReminderTextWithTitle, title);
        NotificationCompat.Builder builder = builder()
                .setContentTitle(context.getString(R.string.DraftReminderTitle))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        alarmHelper.getNotificationManager(context).notify(DRAFT_REMINDER_ID, builder.build());
    }

    NotificationCompat.Builder builder() {
        NotificationManager manager = alarmHelper.getNotificationManager(context);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.PostAdNotificationChannel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return alarmHelper.createNotificationBuilder(context)
                .setSmallIcon(AppConfig.getInstance().getNotificationSmallIcon())
                .setChannelId(CHANNEL_ID);
    }
}
