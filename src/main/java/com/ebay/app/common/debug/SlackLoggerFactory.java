/*
 * Hands out one lazily created SlackLogger per Type from a static map, so every request for the
 * same type returns the same instance.
 */
package com.ebay.app.common.debug;

import java.util.HashMap;
import java.util.Map;

public class SlackLoggerFactory {
    private static Map<Type,SlackLogger> loggers = new HashMap<>();

    public enum Type {
        ANALYTIC,
        EXTERNAL_ADS
    }

    public static SlackLogger getLogger(Type type) {
        // The first request for a type creates and stores the logger, and later requests reuse it.
        if (!loggers.containsKey(type)) {
            loggers.put(type, new SlackLogger());
        }
        return loggers.get(type);
    }

    public static SlackLogger getAnalyticLogger() {
        return getLogger(Type.ANALYTIC);
    }

    public static SlackLogger getExternalAdsLogger() {
        return getLogger(Type.EXTERNAL_ADS);
    }
}
