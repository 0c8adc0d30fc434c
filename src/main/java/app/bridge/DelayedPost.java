/*
 * Schedules a single BackgroundTask to run on the main looper after a delay, and removes any
 * earlier posting first so that at most one copy per instance is queued. The handler is created
 * lazily on first use and then shared by every instance through a static volatile field, using
 * double-checked locking on the class. lastScheduledTime holds the wall-clock time of the current
 * posting. Each schedule call first resets it to 0, so it stays 0 when a negative delay only
 * cancels.
 */
package app.bridge;

import android.content.Context;
import android.os.Handler;
import app.tasks.BackgroundTask;
import checks.ArgChecks;
import handler.LooperHandler;
import util.TimeSource;

public final class DelayedPost {
  public volatile static LooperHandler mainHandler;
  public final TrackerComponent owner;
  public final int id;
  public final BackgroundTask timeoutRunnable;
  public volatile long lastScheduledTime;
  public final TrackerContext context;

  public DelayedPost(TrackerComponent trackerComponent, TrackerContext context, int id) {
    this.id = id;
    this.owner = trackerComponent;
    ArgChecks.checkNotNull(context);
    this.context = context;
    this.timeoutRunnable = new BackgroundTask(23, this);
  }

  public final Handler getHandler() {
    LooperHandler handler;
    // The volatile read outside the lock lets later calls return the shared handler without
    // synchronizing; the second null check inside the lock stops two threads from each building a
    // handler.
    LooperHandler handler2 = mainHandler;
    if (handler2 != null) {
      return handler2;
    }
    synchronized (DelayedPost.class) {
      if (mainHandler == null) {
        Context context = (Context) this.context.appContext;
        mainHandler = new LooperHandler(context.getMainLooper(), 3, false);
      }
      handler = mainHandler;
    }
    return handler;
  }

  public final void schedule(long time_followup) {
    this.lastScheduledTime = 0;
    this.getHandler().removeCallbacks(this.timeoutRunnable);
    if (time_followup >= 0) {
      ((TimeSource) this.context.clock).getClass();
      this.lastScheduledTime = System.currentTimeMillis();
      // Handler.postDelayed returns false when the looper is exiting. That failure is only logged
      // as a warning, and lastScheduledTime keeps the time just written.
      if (!this.getHandler().postDelayed(this.timeoutRunnable, time_followup)) {
        HitTracker hitTracker = (HitTracker) this.context.monitor;
        TrackerContext.checkInitialized(hitTracker);
        hitTracker.logWarning("Failed to schedule delayed post. time", time_followup);
      }
    }
  }
}
