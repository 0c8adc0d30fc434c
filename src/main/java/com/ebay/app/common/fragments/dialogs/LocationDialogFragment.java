package com.ebay.app.common.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.utils.StateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks a location among the places under the given one when it has any (its parent, the place
 * itself, then its children), else among the places beside it (its parent, then the parent's children):
 * the pick becomes the chosen location (LocationManager tells its listeners) and, for the home feed,
 * the home feed's location too.
 */
public class LocationDialogFragment extends BaseDialogFragment {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder setLocationId(String locationId) {
            args.putString("locationId", locationId);
            return this;
        }

        public Builder setCallerName(String callerName) {
            args.putString("callerName", callerName);
            return this;
        }

        /** The caller's name under the other name some callers use. */
        public Builder setCallerTag(String callerTag) {
            return setCallerName(callerTag);
        }

        /** Whether several places may be picked; this dialog picks one. */
        public Builder setMultiSelect(boolean multiSelect) {
            args.putBoolean("multiSelect", multiSelect);
            return this;
        }

        public Builder setHomeFeed(boolean homeFeed) {
            args.putBoolean("homeFeed", homeFeed);
            return this;
        }

        /** Whether a "current location" row may be offered; no device location is read here. */
        public Builder setAllowCurrentLocation(boolean allowCurrentLocation) {
            args.putBoolean("allowCurrentLocation", allowCurrentLocation);
            return this;
        }

        public LocationDialogFragment build() {
            LocationDialogFragment fragment = new LocationDialogFragment();
            fragment.setArguments(new Bundle(args));
            return fragment;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LocationManager manager = LocationManager.getInstance();
        Location given = manager.getLocationById(requireArguments().getString("locationId"));
        boolean hasChildren = given != null && given.getChildren() != null && !given.getChildren().isEmpty();
        Location parent = hasChildren ? given : given != null && given.getParent() != null ? given.getParent()
                : manager.getLocationById(manager.getRootLocationId());
        final List<Location> places = new ArrayList<>();
        if (hasChildren && given.getParent() != null) {
            places.add(given.getParent());   // the way back up
        }
        if (parent != null) {
            places.add(parent);
            if (parent.getChildren() != null) {
                places.addAll(parent.getChildren());
            }
        }
        List<String> names = new ArrayList<>();
        for (Location place : places) {
            names.add(place.getName());
        }
        return new AlertDialog.Builder(requireContext())
                .setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names),
                        (dialog, which) -> choose(places.get(which)))
                .create();
    }

    private void choose(Location location) {
        List<String> ids = Collections.singletonList(location.getId());
        if (requireArguments().getBoolean("homeFeed", false)) {
            new StateUtils().setHomeSearchLocationIds(ids);
        }
        LocationManager.getInstance().setLocationIds(ids);
    }
}
