package com.ebay.app.common.analytics;

import java.util.UUID;

/**
 * The current analytics session: it starts with the first hit and ends on request (app exit).
 */
public final class AnalyticsSession {
    private static String sessionId;

    private AnalyticsSession() {
    }

    static synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    public static synchronized void endSession() {
        sessionId = null;
    }
}
