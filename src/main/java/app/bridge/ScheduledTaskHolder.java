/*
 * Owns a single-thread scheduled executor and a slot for a task scheduled on it; the slot starts
 * empty.
 */
package app.bridge;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public final class ScheduledTaskHolder {
   public final ScheduledExecutorService executor;
   public ScheduledFuture scheduledTask;

   public ScheduledTaskHolder() {
      // The unconfigurable wrapper stops callers from casting back to the pool and changing its
      // settings.
      ScheduledExecutorService service = Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1));
      this.scheduledTask = null;
      this.executor = service;
   }
}
