/*
 * Schedules or cancels one wake-up alarm that later broadcasts to the nested receiver, which shows
 * a draft reminder notification and sends an analytics event. Each updateReminder call rebuilds
 * the same PendingIntent, so a call for an unfinished ad moves the alarm to a new time and a call
 * without one cancels it. Nothing happens at all when the app config turns draft reminders off.
 */
package com.ebay.app.postAd.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.push.AlarmHelper;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.AppEnvironment;
import com.ebay.app.common.utils.DateSource;
import com.ebay.core.utils.Logger;

/**
 * Schedules a reminder notification for an unfinished draft ad
 */
public class DraftAdReminder {
    private static final String logTag = Logger.createTag(DraftAdReminder.class);
    private Context context = AppContext.getContext();
    private AlarmHelper alarmProvider;
    private DateSource dateSource;

    static String getTag() {
        return logTag;
    }

    public DraftAdReminder() {
        this(new AlarmHelper(), new DateSource.SystemDateSource());
    }

    public DraftAdReminder(AlarmHelper alarmProvider, DateSource dateSource) {
        this.alarmProvider = alarmProvider;
        this.dateSource = dateSource;
    }

    public void updateReminder(boolean isAdUnfinished, String draftTitle) {
        if(!AppConfig.getInstance().isDraftReminderEnabled()) {
            return;
        }

        // The title extra is only added when non-empty, so the receiver can read a null title.
        Intent intent = new Intent(context, DraftAdReminderReceiver.class);
        if (!TextUtils.isEmpty(draftTitle)) {
            intent.putExtra("title", draftTitle);
        }
        // The same receiver class and request code give a matching PendingIntent on every call;
        // FLAG_UPDATE_CURRENT swaps in the newest extras, and cancel below finds the alarm set
        // earlier.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 6104,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = alarmProvider.getAlarmManager(context);
        if (isAdUnfinished) {
            // first set or update the reminder
            alarmManager.set(AlarmManager.RTC_WAKEUP, computeReminderTime(), broadcast);
        } else {
            // remove any previous alarm
            alarmManager.cancel(broadcast);
        }
    }

    /**
     * Adds the configured delay to the current time from the injected date source; for example a
     * delay of 60 minutes gives 60 * 60 * 1000 = 3,600,000 ms after now.
     */
    public long computeReminderTime() {
        long currentTime = dateSource.getCurrentDate().getTime();
        long delayTime = AppEnvironment.getInstance().getDraftReminderDelayMinutes() * 60 * 1000; // convert minutes to milliseconds
        return currentTime + delayTime; // set the alarm to go off delayTime time from now
    }

    /**
     * Runs when the alarm fires and reads only the intent; clearing a draft cancels the alarm
     * rather than this receiver checking for one.
     */
    public static class DraftAdReminderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(getTag(), "Received alarm to show draft ad notification");
            new PostAdNotifications().showDraftReminder(intent.getStringExtra("title"));
            new AnalyticsTracker().addCustomDimension(Integer.valueOf(140),
                    "Notify-1Day-NotifiedToPost")
                    .setLabel("Notify-1Day-NotifiedToPost")
                    .sendEvent("NotificationEngagement");
        }
    }

}
