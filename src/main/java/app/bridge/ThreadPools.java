/*
 * Holds one shared single-thread scheduled executor, whose thread gets the scheduler name and
 * which is wrapped so callers cannot reconfigure it.
 */
package app.bridge;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class ThreadPools {
  public static final ScheduledExecutorService scheduledExecutor =
    Executors.unconfigurableScheduledExecutorService(
      Executors.newScheduledThreadPool(
        1,
        new NamedThreadFactory(1)
      )
    );
}
