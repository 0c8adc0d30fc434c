package com.ebay.threatMetrix.core;

import android.content.Context;

import com.dalsalio.TrustDefender.TMXProfiling;

/**
 * Starts device profiling for the session: hands the application context and the organisation
 * id to the profiling SDK.
 */
public class ThreatMetrixManager {
    private static final ThreatMetrixManager INSTANCE = new ThreatMetrixManager();

    public static ThreatMetrixManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String orgId) {
        TMXProfiling.getInstance().init(context.getApplicationContext(), orgId);
    }
}
