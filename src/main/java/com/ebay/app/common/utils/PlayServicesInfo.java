package com.ebay.app.common.utils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * State of Google Play services on this device, as the start screen checks it.
 */
public class PlayServicesInfo {
    private static final PlayServicesInfo sInstance = new PlayServicesInfo();

    public static PlayServicesInfo getInstance() {
        return sInstance;
    }

    /** A ConnectionResult code: SUCCESS when Play services can be used. */
    public int getPlayServicesStatus() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppContext.getContext());
    }

    public String getPlayServicesStatusString() {
        return GoogleApiAvailability.getInstance().getErrorString(getPlayServicesStatus());
    }

    /**
     * True when Play services are on the device but out of date, disabled or updating: the user
     * can set that right from the error dialog. A device without them, or with a copy that is not
     * genuine, runs the app without the features that need them.
     */
    public boolean needsRepair() {
        int status = getPlayServicesStatus();
        return status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED || status == ConnectionResult.SERVICE_DISABLED
                || status == ConnectionResult.SERVICE_UPDATING;
    }
}
