package com.ebay.app.common.utils;

import java.util.Date;

/**
 * A source of the current time, so code that depends on "now" can be given a fixed clock.
 */
public interface DateSource {

    Date now();

    Date getCurrentDate();

    /**
     * The clock of the device.
     */
    class SystemDateSource implements DateSource {
        @Override
        public Date now() {
            return new Date();
        }

        @Override
        public Date getCurrentDate() {
            return now();
        }
    }

    /**
     * Holds the shared default clock.
     */
    final class Provider {
        private static final DateSource INSTANCE = new SystemDateSource();

        private Provider() {
        }

        public static DateSource getInstance() {
            return INSTANCE;
        }
    }
}
