package com.ebay.app.common.config;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the site's own location list for a result (used where AppConfig.isLocationListEnabled()):
 * the location search screen, which answers the picked "locationId".
 */
public class LocationListHandler {
    private static final String LOCATION_SEARCH = "com.ebay.app.search.activities.LocationSearchActivity";

    public void openLocationList(Activity activity, int requestCode, boolean allowCurrentLocation) {
        Intent intent = new Intent().setClassName(activity, LOCATION_SEARCH);
        intent.putExtra("allowCurrentLocation", allowCurrentLocation);
        activity.startActivityForResult(intent, requestCode);
    }
}
