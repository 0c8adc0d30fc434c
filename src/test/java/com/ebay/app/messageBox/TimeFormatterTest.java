/*
 * Checks TimeFormatter's relative-time text against a fixed clock, then checks that
 * SlackLoggerFactory keeps one logger per type.
 */
package com.ebay.app.messageBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.ebay.app.common.debug.SlackLoggerFactory;
import com.ebay.app.common.utils.DateSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatterTest {

    // J104: relative-time text in whole minutes, truncated as the first commit does (at least one), or whole larger units, with plurals; one Slack logger per type
    @Test
    public void elapsedTimeInWholeUnits() {
        final Date now = new Date(1_700_000_000_000L);
        // Both clock methods return the same instant, so whichever one the formatter reads, every
        // offset below is measured from it.
        TimeFormatter formatter = new TimeFormatter(new DateSource() {
            @Override
            public Date now() {
                return now;
            }

            @Override
            public Date getCurrentDate() {
                return now;
            }
        });

        // 90,000 ms is 1.5 minutes; expecting "1 min" shows the minutes are truncated, not
        // rounded.
        assertEquals("1 min", formatter.formatShort(new Date(now.getTime() - 90_000)));
        assertEquals("3 mins", formatter.formatShort(new Date(now.getTime() - 180_000)));
        // 10,000 ms is under a minute yet still reads "1 min", so short gaps show at least one.
        assertEquals("1 min", formatter.formatShort(new Date(now.getTime() - 10_000)));
        assertEquals("3 days ago", formatter.formatAgo(new Date(now.getTime() - 3 * 86_400_000L)));
        // A time two minutes ahead of now gives an empty string.
        assertEquals("", formatter.formatAgo(new Date(now.getTime() + 120_000)));

        // The analytic shortcut and a lookup by type must return the same instance.
        assertSame(SlackLoggerFactory.getAnalyticLogger(), SlackLoggerFactory.getLogger(SlackLoggerFactory.Type.ANALYTIC));
        assertNotSame(SlackLoggerFactory.getAnalyticLogger(), SlackLoggerFactory.getExternalAdsLogger());
    }
}
