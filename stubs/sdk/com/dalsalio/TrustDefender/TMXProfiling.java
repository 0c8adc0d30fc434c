/*
 * Stand-in for the device-profiling SDK (a host SDK that can't be had here: native libraries,
 * a remote profiling service). It profiles nothing; it keeps each init call so that the app's
 * start can be checked.
 */
package com.dalsalio.TrustDefender;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TMXProfiling {
    private static final TMXProfiling INSTANCE = new TMXProfiling();
    private final List<String> initializedOrgIds = new ArrayList<>();

    public static TMXProfiling getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String orgId) {
        initializedOrgIds.add(orgId);
    }

    /** The org ids of the init calls so far, oldest first. */
    public synchronized List<String> getInitializedOrgIds() {
        return Collections.unmodifiableList(new ArrayList<>(initializedOrgIds));
    }
}
