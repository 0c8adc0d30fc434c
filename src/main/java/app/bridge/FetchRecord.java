/*
 * Mutable holder for a container's last fetch time, in epoch milliseconds.
 */
package app.bridge;

public final class FetchRecord {
   public long lastFetchTime;
}
