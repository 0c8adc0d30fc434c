/*
 * Tracks whether a given number of milliseconds has passed since start was last called, measured
 * with SystemClock.elapsedRealtime so wall-clock changes do not affect it.
 */
package app.bridge;

import android.os.SystemClock;

import common.Checks;
import time.Clock;

public final class ElapsedTimer
{

    public final Clock clock;
    // start time in elapsed realtime millis, 0 while never started
    public long timer;

    /**
     * Both branches require a non-null clock and store it; i selects nothing else.
     */
    public ElapsedTimer(Clock clock, int i)
    {
        switch (i)
        {
        case 1:
            Checks.checkNotNull(clock);
            this.clock = clock;
            return;
        default:
            Checks.checkNotNull(clock);
            this.clock = clock;
            return;
        }
    }

    public boolean hasElapsed(long l)
    {
        // A never-started timer counts as elapsed; otherwise, with a start at 5000, now 8000 and l
        // 2000, 3000 > 2000 gives true. Exactly l milliseconds is not enough.
        return timer == 0L || SystemClock.elapsedRealtime() - timer > l;
    }

    public void start()
    {
        timer = SystemClock.elapsedRealtime();
    }
}
