/*
 * Creates unstarted threads named by id: id 0 gets the background-thread name and any other id
 * gets the scheduler-thread name.
 */
package app.bridge;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
  public final int id;

  public NamedThreadFactory(int i) {
    this.id = i;
  }

  @Override
  public final Thread newThread(Runnable runnable) {
    switch (this.id) {
      case 0:
        return new Thread(runnable, "google-tag-manager-background-thread");
      default:
        return new Thread(runnable, "google-tag-manager-scheduler-thread");
    }
  }
}
