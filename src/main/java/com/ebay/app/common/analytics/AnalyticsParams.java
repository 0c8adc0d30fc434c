package com.ebay.app.common.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters that describe the analytics session, added to a hit with
 * {@link AnalyticsTracker#setSessionParams(AnalyticsParams)}.
 */
public class AnalyticsParams {
    private final Map<String, String> values = new LinkedHashMap<>();

    public static AnalyticsParams defaults() {
        AnalyticsParams params = new AnalyticsParams();
        params.values.put("sessionId", AnalyticsSession.getSessionId());
        return params;
    }

    Map<String, String> getValues() {
        return values;
    }
}
