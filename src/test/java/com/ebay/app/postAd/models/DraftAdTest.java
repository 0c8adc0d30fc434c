/*
 * Tests DraftAd, which keeps the ad being written in SharedPreferences and on the server, and
 * DraftAdReminder, which sets an alarm and posts a notification for an unfinished draft. DraftAd
 * is given its executor, preferences and reminder, so the tests swap in a HeldExecutor that stores
 * scheduled saves and a reminder with a fixed clock. A save only schedules work: the write, the
 * server request and the alarm happen when a held command is run on the test thread.
 */
package com.ebay.app.postAd.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ebay.app.TestSupport;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.push.AlarmHelper;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.DateSource;
import com.ebay.app.postAd.notifications.DraftAdReminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DraftAdTest {

    /** Holds scheduled saves until the test runs them. */
    private static class HeldExecutor extends ScheduledThreadPoolExecutor {
        /**
         * Commands in the order they were scheduled; nothing here runs them.
         */
        final List<Runnable> held = new ArrayList<>();

        HeldExecutor() {
            // One core thread, though the overridden schedule never hands work to the pool.
            super(1);
        }

        @Override
        public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
            held.add(command);
            // Returns no future; a held command runs only when a test calls run() on it.
            return null;
        }
    }

    private static Ad titled(String title) {
        Ad ad = new Ad();
        ad.setTitle(title);
        return ad;
    }

    // J47: three saves in a row give one throttled write (local and remote); clearDraft deletes the
    // remote copy
    @Test
    public void savesAreThrottledAndClearDeletesRemoteDraft() throws Exception {
        // Only this test of the class needs a server, so it starts one here and stops it in
        // finally.
        StandInServer server = TestSupport.startServer();
        try {
            TestSupport.signIn(server, "1001", "thandi@example.com");
            SharedPreferences prefs = AppContext.getContext().getSharedPreferences("draft", Context.MODE_PRIVATE);
            HeldExecutor executor = new HeldExecutor();
            DraftAd draftAd = new DraftAd(executor, prefs, new DraftAdReminder());

            draftAd.saveDraft(titled("Bike"));
            draftAd.saveDraft(titled("Bike for"));
            draftAd.saveDraft(titled("Bike for sale"));
            // Three quick saves must schedule one write, not three.
            assertEquals(1, executor.held.size());
            // Running the single held write on the test thread must store the last of the three
            // titles.
            executor.held.get(0).run();

            assertTrue(prefs.getString("draft", "").contains("Bike for sale"));
            // The same write also sends the draft to the server with a PUT.
            assertNotNull(server.takeRequest("PUT", "draftAd"));

            draftAd.clearDraft();
            TestSupport.waitUntil(() -> true); // runs the delete posted to the main thread
            assertNotNull(server.takeRequest("DELETE", "draftAd"));
            // The default "" means both a removed key and an empty value pass.
            assertEquals("", prefs.getString("draft", ""));
        } finally {
            TestSupport.stopServer(server);
        }
    }

    // J48: the draft store's save of an unfinished draft sets the reminder alarm a day ahead (the
    // program's config turns reminders on); its broadcast shows one notification
    @Test
    public void reminderAlarmAndNotification() {
        // A fixed time makes the alarm's trigger time exact.
        Date now = new Date(1_700_000_000_000L);
        DraftAdReminder reminder = new DraftAdReminder(new AlarmHelper(), new DateSource.SystemDateSource() {
            @Override
            public Date now() {
                return now;
            }
        });
        Context context = AppContext.getContext();
        HeldExecutor executor = new HeldExecutor();
        new DraftAd(executor, context.getSharedPreferences("draft", Context.MODE_PRIVATE), reminder).saveDraft(titled("Bike for sale"));
        executor.held.get(0).run();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // One day is 24 × 60 × 60 × 1000 = 86,400,000 ms, so the alarm must fire at
        // 1,700,000,000,000 + 86,400,000 = 1,700,086,400,000.
        assertEquals(now.getTime() + 24 * 60 * 60 * 1000L, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);

        // Calls the receiver directly with the title extra, as the alarm's broadcast would.
        new DraftAdReminder.DraftAdReminderReceiver().onReceive(context, new Intent().putExtra("title", "Bike for sale"));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
    }
}
