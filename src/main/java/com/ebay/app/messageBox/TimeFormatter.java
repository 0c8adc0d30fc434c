package com.ebay.app.messageBox;

import android.content.Context;

import com.ebay.app.R;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.DateSource;

import java.util.Date;

public class TimeFormatter {
    /**
     * Unit of elapsed time: Minute/Hour/Day/Week
     */
    private enum DateType {
        Minute,
        Hour,
        Day,
        Week
    }

    /**
     * Formats an amount of elapsed time in the given unit.
     */
    private interface UnitFormatter {
        String formatUnit(DateType type, int number);
    }

    /**
     * Uses the short unit plurals.
     */
    private class ShortUnitFormatter implements UnitFormatter {
        @Override
        public String formatUnit(DateType type, int number) {
            Context c = AppContext.getContext();
            // A count of zero, such as a message from a few seconds ago, is shown as one unit.
            if(number <= 0) {
                // Show at least one unit.
                number = 1;
            }

            switch (type) {
                case Minute:
                    // The count is passed twice: once to pick the plural form and once as the
                    // format argument.
                    return c.getResources().getQuantityString(R.plurals.short_date_format_mins, number, number);
                case Hour:
                    return c.getResources().getQuantityString(R.plurals.short_date_format_hours, number, number);
                case Day:
                    return c.getResources().getQuantityString(R.plurals.short_date_format_days, number, number);
                case Week:
                // Any unit not matched above is formatted as weeks.
                default:
                    return c.getResources().getQuantityString(R.plurals.short_date_format_weeks, number, number);
            }
        }
    }

    /**
     * Uses the "ago" unit plurals.
     */
    private class AgoUnitFormatter implements UnitFormatter {
        @Override
        public String formatUnit(DateType type, int number) {
            Context c = AppContext.getContext();
            if(number <= 0) {
                // Show at least one unit.
                number = 1;
            }

            switch (type) {
                case Minute:
                    return c.getResources().getQuantityString(R.plurals.minutesAgo, number, number);
                case Hour:
                    return c.getResources().getQuantityString(R.plurals.hoursAgo, number, number);
                case Day:
                    return c.getResources().getQuantityString(R.plurals.daysAgo, number, number);
                case Week:
                default:
                    return c.getResources().getQuantityString(R.plurals.weeksAgo, number, number);
            }
        }
    }

    DateSource clock;

    /**
     * Public constructor that uses the default clock.
     */
    public TimeFormatter() {
        this(DateSource.Provider.getInstance());
    }

    /**
     * Public constructor that uses the given clock.
     */
    public TimeFormatter(DateSource clock) {
        this.clock = clock;
    }

    /**
     * Formats time with the short unit plurals.
     */
    public String formatShort(Date time) {
        return formatWith(time, new ShortUnitFormatter());
    }

    /**
     * Formats time with the "ago" unit plurals.
     */
    public String formatAgo(Date time) {
        return formatWith(time, new AgoUnitFormatter());
    }

    /**
     * Picks the largest fitting unit and delegates the formatting of the amount.
     */
    private String formatWith(Date time, UnitFormatter formatter) {
        if (time == null) {
            return "";
        }
        final long millis = time.getTime();
        // Timestamps at or before the epoch are treated as unset.
        if (millis <= 0) {
            return "";
        }
        int minutes = minutesSince(millis);
        // A time ahead of the clock by a minute or more returns an empty string instead of a
        // count.
        if (minutes < 0) {
            return "";
        }
        // Units are tried from smallest to largest, so the first count under its limit (60, 24, 7)
        // wins. For example, 90 minutes becomes 1 hour, and 13 days becomes 1 week.
        if (minutes < 60) {
            return formatter.formatUnit(DateType.Minute, minutes);
        }
        // Each *Since call reads clock.now() again, so the checks can see slightly different
        // current times.
        int hours = hoursSince(millis);
        if (hours < 24) {
            return formatter.formatUnit(DateType.Hour, hours);
        }
        int days = daysSince(millis);
        if (days < 7) {
            return formatter.formatUnit(DateType.Day, days);
        }
        int weeks = weeksSince(millis);
        return formatter.formatUnit(DateType.Week, weeks);
    }

    /**
     * Whole minutes elapsed since the given time.
     */
    private int minutesSince(long millis) {
        // Integer division truncates before Math.round sees the value, so this is whole elapsed
        // minutes rounded down. For example, 119 seconds gives 1.
        return Math.round(((clock.now().getTime() - millis) / 1000) / 60);
    }

    /**
     * Whole hours elapsed since the given time.
     */
    private int hoursSince(long millis) {
        return Math.round((((clock.now().getTime() - millis) / 1000) / 60) / 60);
    }

    /**
     * Whole days elapsed since the given time.
     */
    private int daysSince(long millis) {
        return Math.round(((((clock.now().getTime() - millis) / 1000) / 60) / 60) / 24);
    }

    /**
     * Whole weeks elapsed since the given time.
     */
    private int weeksSince(long millis) {
        return Math.round((((((clock.now().getTime() - millis) / 1000) / 60) / 60) / 24) / 7);
    }
}
