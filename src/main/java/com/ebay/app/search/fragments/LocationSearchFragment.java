package com.ebay.app.search.fragments;

import android.app.Activity;
import android.content.Intent;

import com.ebay.app.common.fragments.HierarchyListFragment;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.utils.StateUtils;

/**
 * Location search as a walk down the location tree: a tap on a place with smaller places opens
 * them, a tap on one without (or on "all of" the current place) returns its id with the search
 * distance as the screen's result; back goes up one level.
 */
public class LocationSearchFragment extends HierarchyListFragment<Location> {

    /** The parent of the location named in the "locationId" argument, else the root. */
    @Override
    protected Location firstShown() {
        LocationManager manager = LocationManager.getInstance();
        String locationId = getArguments() != null ? getArguments().getString("locationId") : null;
        Location given = locationId != null ? manager.getLocationById(locationId) : null;
        return given != null && given.getParent() != null ? given.getParent() : manager.getLocationById(manager.getRootLocationId());
    }

    @Override
    protected void onPicked(Location location) {
        Intent result = new Intent();
        result.putExtra("locationId", location.getId());
        result.putExtra("distance", new StateUtils().getSearchDistance());
        requireActivity().setResult(Activity.RESULT_OK, result);
        requireActivity().finish();
    }
}
