/*
 * Runs one of many unrelated background jobs, chosen by the integer type and applied to the target
 * object, which run() casts to the class that job needs. Some jobs have their own helper methods:
 * Room table invalidation sync, draining a serial executor's queue, advertising-id polling and a
 * gated config fetch. A few types re-dispatch themselves: type 23 resubmits the same instance to a
 * worker executor when called on the main thread, and type 26 posts a type-27 task whose target is
 * the type-26 task. The type-27 task reaches the loader through that outer task's target.
 */
package app.tasks;

import callbacks.CallbackRunnable;

import adclient.AdCompletionHolder;
import adclient.AdListenerHolder;
import adclient.AdLoadListener;
import adclient.AdLoaderHolder;

import adutil.ContentHashFetcher;

import tasks.ReleasableRef;

import config.CacheEntry;
import config.FetchScheduler;

import signals.SignalCallback;
import app.worker.SignalSource;
import signals.SignalTask;
import signals.WebViewSignalCollector;

import app.bridge.AdvertisingIdPoller;
import app.bridge.AnalyticsServiceConnection;
import app.bridge.AnalyticsTracker;
import app.bridge.BatchLoader;
import analytics.BoundedExecutor;
import analytics.ContainerEntry;
import app.bridge.ContainerLoader;
import app.bridge.ContainerTask;
import analytics.DefaultDelayedPost;
import app.bridge.EventDispatcher;
import app.bridge.HitDispatcher;
import app.bridge.ServiceConnector;
import app.bridge.TagManagerService2;
import app.bridge.TagManagerUtils;
import app.bridge.TrackerContext;

import logging.Logger;

import androidx.datastore.preferences.protobuf.p0_2;
import androidx.viewpager.widget.ViewPager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.internal.ads.Wb;
import com.google.android.gms.internal.ads.j9_2;
import com.google.android.gms.internal.ads.r5;
import com.google.android.gms.internal.ads.v7_2;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.util.Timer;

import async.AsyncResult;
import async.TaskFuture;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

import containers.ContainerInitData;

import futures.FutureSource;

import threads.ThreadChecker;

import adid.AdIdClient;
import adid.AdIdInfo;
import adlog.AdLog;
import adsession.SessionController;
import channels.PendingCall;
import collections.MapIterator;
import common.ValuePair;
import deferred.CompletionListener;
import executors.HandlerTask;
import executors.SerialExecutor;
import gmsclient.NullChecks;
import installations.InstallationsClient;
import loaders.ResettableLoader;
import owners.OwnerRef;
import playservices.RepairableException;
import playservices.UnavailableException;
import query.SimpleQuery;
import references.TrackedReference;
import sqlite.SqlDatabaseWrapper;
import widgets.PendingUpdate;

public final class BackgroundTask implements Runnable {
   // Selects which action run() performs on the target.
   public final int type;
   /**
    * Its runtime class must match what run() expects for the chosen type, or the cast in that case
    * throws ClassCastException.
    */
   public final Object target;

   public BackgroundTask(int type, Object target) {
      this.type = type;
      this.target = target;
   }

   /**
    * Always builds a type-17 task over the given owner reference.
    */
   public BackgroundTask(OwnerRef ownerRef, int variant) {
      this.type = 17;
      this.target = ownerRef;
   }

   /**
    * Only one caller can proceed past the canStart check, because started is set in the same
    * monitor. If the stored retry state's next attempt time is still ahead, the fetch is deferred
    * through retryLater. Otherwise the installation id and token are requested at the same time
    * and a continuation is chained on the scheduler's executor. A completion listener is then
    * attached to the chained result.
    */
   private final void runScheduledFetch() {
      FetchScheduler scheduler = (FetchScheduler)this.target;
      boolean canStart;
      synchronized(scheduler) {
         canStart = scheduler.canStart();
         if (canStart) {
            synchronized(scheduler) {
               scheduler.started = true;
            }
         }
      }

      if (canStart) {
         CacheEntry entry = scheduler.configStore.getRetryState();
         scheduler.clock.getClass();
         long now = System.currentTimeMillis();
         // For example, if nextAttemptTime lies ten seconds after now, before() returns true and
         // no network request is made this round.
         if (new Date(now).before(entry.nextAttemptTime)) {
            scheduler.retryLater();
         } else {
            InstallationsClient installations = (InstallationsClient)scheduler.installations;
            TaskFuture idTask = installations.fetchId();
            TaskFuture tokenTask = installations.fetchToken();
            AsyncResult both = p0_2.o(idTask, tokenTask);
            // The continuation is given both individual tasks, so it can read each result after
            // the combined task finishes.
            CallbackRunnable continuation = new CallbackRunnable(scheduler, idTask, tokenTask, 2);
            TaskFuture chained = both.chain(scheduler.executor, continuation);
            p0_2.o(chained).whenDone(scheduler.executor, new CompletionListener(9, scheduler, chained));
         }
      }
   }

   /**
    * The thread never returns. Each round fetches only while enabled and stores a non-null result
    * with its timestamp. It then notifies waiters and sleeps on a separate lock. A
    * play-services-unavailable failure switches the holder's owner off, so later rounds skip the
    * fetch. Other failures are only logged, and the next round tries again.
    */
   private final void pollAdvertisingId() {
      AdvertisingIdPoller poller = (AdvertisingIdPoller)this.target;
      poller.getClass();
      // 10 is Android's background thread priority, so polling yields to foreground work.
      android.os.Process.setThreadPriority(10);

      while(true) {
         boolean enabled = poller.enabled;
         AdIdInfo info = null;
         if (enabled) {
            OwnerRef holder = poller.clientHolder;
            try {
               if (false) {
                  throw (RepairableException)null;
               }
               info = AdIdClient.fetch(((AdvertisingIdPoller)holder.owner).context);
            } catch (IllegalStateException e) {
               TagManagerUtils.logWarningWithException(e, "IllegalStateException getting Advertising Id Info");
            } catch (RepairableException e) {
               TagManagerUtils.logWarningWithException(e, "GooglePlayServicesRepairableException getting Advertising Id Info");
            } catch (IOException e) {
               TagManagerUtils.logWarningWithException(e, "IOException getting Ad Id Info");
            } catch (UnavailableException e) {
               ((AdvertisingIdPoller)holder.owner).enabled = false;
               TagManagerUtils.logWarningWithException(e, "GooglePlayServicesNotAvailableException getting Advertising Id Info");
            } catch (Exception e) {
               TagManagerUtils.logWarningWithException(e, "Unknown exception. Could not get the Advertising Id Info.");
            }
         }

         if (info != null) {
            poller.info = info;
            poller.lastUpdated = System.currentTimeMillis();
            TagManagerUtils.logDebug("Obtained fresh AdvertisingId info from GmsCore.");
         }

         // Waiters on the poller's monitor are woken after every round, even when this round
         // produced no new info, so they must check the stored value themselves.
         synchronized(poller) {
            poller.notifyAll();
         }

         // Waits up to 15 minutes before polling again.
         try {
            Object lock = poller.lock;
            synchronized(lock) {
               // Another thread can notify poller.lock to end the wait early and force an
               // immediate poll. An interrupt is logged and the loop simply continues.
               poller.lock.wait(900000L);
            }
         } catch (InterruptedException e) {
            TagManagerUtils.logDebug("sleep interrupted in AdvertiserDataPoller thread; continuing");
         }
      }
   }

   /**
    * Works under the database's close read lock, which the finally block always releases,
    * including on the early return. It proceeds only when the tracker is initialized, a pending
    * refresh is atomically consumed and no transaction is open. With write-ahead logging enabled,
    * the invalidated rows are read and reset inside their own transaction. Otherwise they are read
    * directly. Errors from a closed database are logged rather than thrown.
    */
   private void syncInvalidatedTables() {
      TableChangeTracker tracker = (TableChangeTracker)this.target;
      Lock lock = tracker.database.closeLock.readLock();
      Set tableIds = null;

      try {
         try {
            lock.lock();
            // compareAndSet lets only one of several concurrent triggers consume a single refresh
            // request.
            if (!tracker.ensureInitialized() || !tracker.pendingRefresh.compareAndSet(true, false)
                  || ((SQLiteDatabase)tracker.database.openHelper.getWritableDatabase().database).inTransaction()) {
               return;
            }

            LocalDatabase database = tracker.database;
            if (database.writeAheadLoggingEnabled) {
               SqlDatabaseWrapper db = database.openHelper.getWritableDatabase();
               db.beginTransaction();
               try {
                  tableIds = this.checkUpdatedTables();
                  db.setTransactionSuccessful();
               } finally {
                  db.endTransaction();
               }
            } else {
               tableIds = this.checkUpdatedTables();
            }
         } catch (IllegalStateException | SQLiteException e) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
         }
      } finally {
         lock.unlock();
      }

      if (tableIds != null && !tableIds.isEmpty()) {
         // observerMap is locked while it is walked, so registrations cannot change mid-iteration.
         synchronized(tracker.observerMap) {
            MapIterator iterator = (MapIterator)tracker.observerMap.iterator();
            if (iterator.hasNext()) {
               ((ObserverWrapper)((Map.Entry)iterator.next()).getValue()).getClass();
               throw null;
            }
         }
      }
   }

   /**
    * Collects the first column of every row flagged invalidated = 1 into a set, so a repeated id
    * is kept once. The cursor is closed even if reading fails. cleanupStatement runs only when at
    * least one id was found, so an empty result issues no write.
    */
   public HashSet checkUpdatedTables() {
      HashSet tableIds = new HashSet<>();
      Cursor cursor = ((TableChangeTracker)this.target).database.query(new SimpleQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"));

      try {
         while(cursor.moveToNext()) {
            tableIds.add(cursor.getInt(0));
         }
      } finally {
         cursor.close();
      }

      if (!tableIds.isEmpty()) {
         ((TableChangeTracker)this.target).cleanupStatement.executeUpdate();
      }
      return tableIds;
   }

   /**
    * Claims the executor under the queue lock by setting state 4 and incrementing runCount once
    * per drain, not per task. If state is already 4, another drain is active and this call returns
    * at once. Tasks are polled one at a time under the lock but run outside it. An empty queue
    * sets state 1 before the lock is released, so a concurrent submitter sees the idle state and
    * can start a new drain.
    */
   public void drainQueue() {
      boolean claimed = false;
      boolean interrupted = false;

      try {
         while(true) {
            Runnable task;
            synchronized(((SerialExecutor)this.target).queue) {
               if (!claimed) {
                  SerialExecutor executor = (SerialExecutor)this.target;
                  if (executor.state == 4) {
                     return;
                  }

                  executor.runCount += 1L;
                  executor.state = 4;
                  claimed = true;
               }

               task = (Runnable)((SerialExecutor)this.target).queue.poll();
               if (task == null) {
                  ((SerialExecutor)this.target).state = 1;
                  return;
               }
            }

            // Thread.interrupted() clears the flag, so each task starts uninterrupted. Any
            // interrupt seen along the way is restored in the finally block.
            interrupted |= Thread.interrupted();

            try {
               task.run();
            } catch (RuntimeException e) {
               Logger.error("SequentialExecutor", "Exception while executing runnable " + task, e);
            }
         }
      } finally {
         if (interrupted) {
            Thread.currentThread().interrupt();
         }
      }
   }

   @Override
   public final void run() {
      switch(this.type) {
      case 0:
         this.syncInvalidatedTables();
         return;
      case 1: {
         AppStartTrace trace = (AppStartTrace)this.target;
         if (trace.x0 == null) {
            trace.y0 = new Timer();
         }
         return;
      }
      case 2: {
         ContainerInitData cleaner = (ContainerInitData)this.target;
         cleaner.getClass();

         // Runs until interrupted; each reference enqueued on the queue is passed to cleanUp.
         while(true) {
            try {
               while(true) {
                  cleaner.cleanUp((TrackedReference)((ReferenceQueue)cleaner.referenceQueue).remove());
               }
            } catch (InterruptedException e) {
               // The exception cleared the interrupt flag, so it is set again before the thread
               // ends, and whoever owns the thread can still see it.
               Thread.currentThread().interrupt();
               return;
            }
         }
      }
      case 3: {
         // Cases 3 and 4 report error code 1 to the listener when one is set. A remote failure is
         // only logged.
         AdLoadListener listener = ((AdLoaderHolder)this.target).request.listener;
         if (listener != null) {
            try {
               if (false) {
                  throw (RemoteException)null;
               }
               listener.onAdFailedToLoad(1);
            } catch (RemoteException e) {
               AdLog.warn("Could not notify onAdFailedToLoad event.", e);
            }
         }
         return;
      }
      case 4: {
         AdLoadListener listener = ((AdListenerHolder)this.target).listener;
         if (listener != null) {
            try {
               if (false) {
                  throw (RemoteException)null;
               }
               listener.onAdFailedToLoad(1);
            } catch (RemoteException e) {
               AdLog.warn("Could not notify onAdFailedToLoad event.", e);
            }
         }
         return;
      }
      case 5: {
         j9_2 callback = ((AdCompletionHolder)this.target).callback;
         if (callback != null) {
            try {
               if (false) {
                  throw (RemoteException)null;
               }
               callback.C2(Collections.emptyList());
            } catch (RemoteException e) {
               AdLog.warn("Could not notify onComplete event.", e);
            }
         }
         return;
      }
      case 6: {
         Wb wb = (Wb)this.target;
         if (wb != null) {
            try {
               if (false) {
                  throw (RemoteException)null;
               }
               wb.y(1);
            } catch (RemoteException e) {
               AdLog.error(e, "#007 Could not call remote method.");
            }
         }
         return;
      }
      case 7: {
         ValuePair pair = (ValuePair)this.target;
         // -1 marks that no last-used time was stored. In that case expiry stays -1 and nothing is
         // cleared.
         long lastUsed = ValuePair.getPreferences((Context)pair.first).getLong("app_set_id_last_used_time", -1L);
         long expiry;
         // The app set ID expires 390 days after it was last used.
         if (lastUsed != -1L) {
            // Example: lastUsed 1,000,000,000,000 gives expiry 1,033,696,000,000. The id is
            // cleared on the first run after currentTimeMillis passes that value.
            expiry = lastUsed + 33696000000L;
         } else {
            expiry = -1L;
         }

         if (expiry != -1L && System.currentTimeMillis() > expiry) {
            Context context = (Context)pair.first;
            // The id is removed through ValuePair.getPreferences, while the timestamp is removed
            // from the app_set_id_storage preferences by name. Each failed commit is only logged.
            // The second removal runs even if the first failed.
            if (!ValuePair.getPreferences(context).edit().remove("app_set_id").commit()) {
               String packageName = String.valueOf(context.getPackageName());
               String message;
               // An empty package name leaves just the bare message.
               if (packageName.length() != 0) {
                  message = "Failed to clear app set ID generated for App ".concat(packageName);
               } else {
                  message = new String("Failed to clear app set ID generated for App ");
               }

               Log.e("AppSet", message);
            }

            if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
               String packageName = String.valueOf(context.getPackageName());
               String message;
               if (packageName.length() != 0) {
                  message = "Failed to clear app set ID last used time for App ".concat(packageName);
               } else {
                  message = new String("Failed to clear app set ID last used time for App ");
               }

               Log.e("AppSet", message);
            }
         }

         return;
      }
      case 8:
         ((SessionController)this.target).onTimeout();
         return;
      case 9:
         ((PendingCall)this.target).result.notImplemented();
         return;
      case 10: {
         ValuePair pair = (ValuePair)this.target;
         // getAndSet(null) claims the pending value atomically, so only the caller that finds it
         // non-null removes the callback from the handler.
         if (((HandlerTask)pair.second).pending.getAndSet(null) != null) {
            ((Handler)pair.first).removeCallbacks((HandlerTask)pair.second);
         }
         return;
      }
      case 11:
         // An Error from a task leaves the executor's state at 4. It is reset to 1 under the queue
         // lock so later submissions can start a fresh drain, and then the Error is rethrown.
         try {
            this.drainQueue();
            return;
         } catch (Error e) {
            synchronized(((SerialExecutor)this.target).queue) {
               ((SerialExecutor)this.target).state = 1;
            }

            throw e;
         }
      case 12: {
         Thread.currentThread();
         ResettableLoader loader = (ResettableLoader)this.target;
         loader.getClass();
         loader.reset();
         return;
      }
      case 13: {
         ContentHashFetcher fetcher = (ContentHashFetcher)this.target;
         // Starts the content-hash thread only when the fetcher is enabled, is not both ready and
         // complete, the flag read from v7_2.b is true and a main looper exists. The thread object
         // is created lazily under the fetcher's lock.
         if (fetcher.enabled && (!fetcher.isReady() || !fetcher.isComplete()) && (Boolean)v7_2.b.p()) {
            synchronized(fetcher.lock) {
               if (Looper.getMainLooper() != null) {
                  if (fetcher.hashThread == null) {
                     fetcher.hashThread = new r5();
                  }

                  r5 hashThread = fetcher.hashThread;
                  Object threadLock = hashThread.Y;
                  startThread: {
                     // The thread's started flag is tested and set under that thread object's own
                     // monitor, so start() runs at most once per object. A later attempt logs and
                     // skips.
                     synchronized(threadLock) {
                        if (hashThread.F) {
                           AdLog.info("Content hash thread already started, quitting...");
                           break startThread;
                        }

                        hashThread.F = true;
                     }

                     hashThread.start();
                  }

                  AdLog.debug("start fetching content...");
               }
            }
         }
         return;
      }
      case 14:
         ((FutureSource)this.target).cancel(true);
         return;
      case 15: {
         ReleasableRef ref = (ReleasableRef)this.target;
         // Drops both references so the referenced objects can be collected.
         ref.value = null;
         ref.owner = null;
         return;
      }
      case 16:
         this.runScheduledFetch();
         return;
      case 17: {
         Object owner = ((OwnerRef)this.target).owner;
         return;
      }
      case 18: {
         SignalSource timeout = new SignalSource(4, "Web view timed out.");
         // Only the caller that takes a non-null callback reports. This timeout therefore fails
         // the request at most once, and not at all if the callback was already taken.
         SignalCallback callback = (SignalCallback)((WebViewSignalCollector)this.target).pendingCallback.getAndSet(null);
         if (callback != null) {
            callback.onFailure(timeout.toStatus());
         }
         return;
      }
      case 19:
         ((SignalTask)this.target).start();
         return;
      case 20:
         ((PendingUpdate)this.target).apply();
         return;
      case 21:
         ((ViewPager)this.target).setScrollState(0);
         return;
      case 22: {
         // Runs startup checks on the worker thread. Receiver registration results are cached in
         // static fields, so they are computed once per process. Missing network-state or internet
         // permission each disables the tracker independently, disconnects the service and
         // reschedules. Stored hits are dispatched only if the tracker is still enabled.
         AnalyticsTracker tracker = (AnalyticsTracker)this.target;
         tracker.checkInitialized();
         ThreadChecker.assertWorkerThread();
         TrackerContext trackerContext = (TrackerContext)tracker.environment;
         Context context = (Context)trackerContext.context;
         NullChecks.checkNotNull(context);
         Boolean cachedReceiverFlag = TagManagerUtils.cachedFlag;
         boolean receiverEnabled;
         if (cachedReceiverFlag != null) {
            receiverEnabled = cachedReceiverFlag;
         } else {
            receiverEnabled = TagManagerUtils.isReceiverEnabled(context, "com.google.android.gms.analytics.AnalyticsReceiver", false);
            TagManagerUtils.cachedFlag = receiverEnabled;
         }

         if (receiverEnabled) {
            if (!TagManagerUtils.isAnalyticsServiceEnabled(context)) {
               tracker.logError("AnalyticsService is not registered or is disabled. Analytics service at risk of not starting. See http://goo.gl/8Rd3yj for instructions.");
            }
         } else {
            tracker.logWarn("AnalyticsReceiver is not registered or is disabled. Register the receiver for reliable dispatching on non-Google Play devices. See http://goo.gl/8Rd3yj for instructions.");
         }

         Boolean cachedCampaignFlag = CampaignTrackingReceiver.a;
         boolean campaignReceiverEnabled;
         if (cachedCampaignFlag != null) {
            campaignReceiverEnabled = cachedCampaignFlag;
         } else {
            campaignReceiverEnabled = TagManagerUtils.isReceiverEnabled(context, "com.google.android.gms.analytics.CampaignTrackingReceiver", true);
            CampaignTrackingReceiver.a = campaignReceiverEnabled;
         }

         if (!campaignReceiverEnabled) {
            tracker.logWarn("CampaignTrackingReceiver is not registered, not exported or is disabled. Installation campaign tracking is not possible. See http://goo.gl/8Rd3yj for instructions.");
         }

         tracker.getDispatcher().initialize();
         boolean hasNetworkState;
         // checkCallingOrSelfPermission returns 0, PackageManager.PERMISSION_GRANTED, when the
         // permission is held.
         if (ContextWrapperCache.get((Context)trackerContext.context).context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0) {
            hasNetworkState = true;
         } else {
            hasNetworkState = false;
         }

         AnalyticsServiceConnection connection = tracker.serviceConnection;
         if (!hasNetworkState) {
            tracker.logError("Missing required android.permission.ACCESS_NETWORK_STATE. Google Analytics disabled. See http://goo.gl/8Rd3yj for instructions");
            tracker.checkInitialized();
            ThreadChecker.assertWorkerThread();
            tracker.disabled = true;
            connection.disconnect();
            tracker.updateSchedule();
         }

         boolean hasInternet;
         if (ContextWrapperCache.get((Context)trackerContext.context).context.checkCallingOrSelfPermission("android.permission.INTERNET") == 0) {
            hasInternet = true;
         } else {
            hasInternet = false;
         }

         if (!hasInternet) {
            tracker.logError("Missing required android.permission.INTERNET. Google Analytics disabled. See http://goo.gl/8Rd3yj for instructions");
            tracker.checkInitialized();
            ThreadChecker.assertWorkerThread();
            tracker.disabled = true;
            connection.disconnect();
            tracker.updateSchedule();
         }

         if (TagManagerUtils.isAnalyticsServiceEnabled((Context)trackerContext.context)) {
            tracker.logVerbose("AnalyticsService registered in the app manifest and enabled");
         } else {
            tracker.logWarn("AnalyticsService not registered in the app manifest. Hits might not be delivered reliably. See http://goo.gl/8Rd3yj for instructions.");
         }

         // countHits() is read only when the tracker is enabled, and a zero count skips dispatch.
         if (!tracker.disabled && tracker.hitStore.countHits() != 0L) {
            tracker.dispatchHits();
         }

         tracker.updateSchedule();
         return;
      }
      case 23:
         // On the main thread the same instance is handed to the worker executor, and that later
         // run takes the else branch. scheduledAt is reset to 0 before acting, so each scheduled
         // post acts at most once. A post already reset to 0 does nothing.
         if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadChecker checker = (ThreadChecker)((DefaultDelayedPost)this.target).environment.threadChecker;
            NullChecks.checkNotNull(checker);
            ((BoundedExecutor)checker.executor).submit(this);
         } else {
            boolean wasScheduled = ((DefaultDelayedPost)this.target).scheduledAt != 0L;
            ((DefaultDelayedPost)this.target).scheduledAt = 0L;
            if (wasScheduled) {
               DefaultDelayedPost post = (DefaultDelayedPost)this.target;
               switch(post.kind) {
               case 0: {
                  AnalyticsTracker tracker = (AnalyticsTracker)post.target;
                  tracker.getClass();
                  tracker.runOnWorker(new EventDispatcher(0, tracker));
                  break;
               }
               case 1: {
                  AnalyticsTracker tracker = (AnalyticsTracker)post.target;
                  tracker.getClass();

                  try {
                     tracker.hitStore.deleteStaleHits();
                     tracker.updateSchedule();
                  } catch (SQLiteException e) {
                     tracker.logWarnWithCause(e, "Failed to delete stale hits");
                  }

                  // Stale-hit cleanup is rescheduled in 24 hours whether or not this deletion
                  // succeeded.
                  tracker.hitCleanup.schedule(86400000L);
                  break;
               }
               default: {
                  AnalyticsServiceConnection connection = (AnalyticsServiceConnection)post.target;
                  connection.getClass();
                  ThreadChecker.assertWorkerThread();
                  if (connection.isConnected()) {
                     connection.logVerbose("Inactivity, disconnecting from device AnalyticsService");
                     connection.disconnect();
                  }
                  break;
               }
               }
            }
         }
         return;
      case 24:
         this.pollAdvertisingId();
         return;
      case 25: {
         BatchLoader batchLoader = (BatchLoader)this.target;
         // scheduled is cleared before the callback, so a new batch can be scheduled from within
         // or after onBatchReady.
         batchLoader.scheduled = false;
         batchLoader.batchCallback.onBatchReady();
         return;
      }
      case 26:
         ((ContainerLoader)this.target).executor.execute(new BackgroundTask(27, this));
         return;
      case 27: {
         BackgroundTask timeoutTask = (BackgroundTask)this.target;
         ContainerLoader loader = (ContainerLoader)timeoutTask.target;
         // Only states 1 and 2 time out. Example: state 2 with three queued runnables becomes
         // state 4, and all three are handed to the executor in queue order. Any other state
         // leaves the queue untouched.
         int state = loader.state;
         if (state == 1 || state == 2) {
            loader.state = 4;
            TagManagerUtils.logError("Container load timed out after 5000ms.");

            while(true) {
               ContainerLoader current = (ContainerLoader)timeoutTask.target;
               if (current.pendingTasks.isEmpty()) {
                  return;
               }

               Runnable pending = (Runnable)current.pendingTasks.remove();
               current.executor.execute(pending);
            }
         }
         return;
      }
      case 28: {
         TagManagerUtils.logVerbose("App's UI deactivated. Dispatching hits.");
         ServiceConnector connector = ((HitDispatcher)this.target).manager.connector;
         // Pending hits are dispatched only while the service is connected. A remote error is
         // logged.
         if (connector.isConnected()) {
            try {
               if (false) {
                  throw (RemoteException)null;
               }
               connector.service.dispatchPending();
            } catch (RemoteException e) {
               TagManagerUtils.logWarningWithException(e, "Error calling service to dispatch pending events");
            }
         }
         return;
      }
      default: {
         // Handles every type above 28 and any negative type. With containers loaded, each entry
         // gets a ContainerTask on that entry's own executor.
         TagManagerService2 backend = (TagManagerService2)this.target;
         if (backend.containers.isEmpty()) {
            TagManagerUtils.logWarning("TagManagerBackend dispatch called without loaded container.");
         } else {
            for (ContainerEntry entry : (Collection<ContainerEntry>)backend.containers.values()) {
               entry.getClass();
               ContainerTask task = new ContainerTask(entry, 0);
               entry.executor.execute(task);
            }
         }
         return;
      }
      }
   }
}
