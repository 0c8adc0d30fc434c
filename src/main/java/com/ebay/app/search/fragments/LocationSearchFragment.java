package com.ebay.app.search.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.utils.StateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Location search as a walk down the location tree: a tap on a place with smaller places opens
 * them, a tap on one without (or on "all of" the current place) returns its id with the search
 * distance as the screen's result; back goes up one level.
 */
public class LocationSearchFragment extends BaseFragment {
    private Location current;
    private ListView list;
    private TextView header;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.location_search_fragment, container, false);
        list = view.findViewById(R.id.location_search_list);
        header = view.findViewById(R.id.location_search_header);
        header.setOnClickListener(v -> select(current));
        LocationManager manager = LocationManager.getInstance();
        String locationId = getArguments() != null ? getArguments().getString("locationId") : null;
        Location given = locationId != null ? manager.getLocationById(locationId) : null;
        show(given != null && given.getParent() != null ? given.getParent() : manager.getLocationById(manager.getRootLocationId()));
        return view;
    }

    private void show(Location location) {
        current = location;
        final List<Location> children = location != null && location.getChildren() != null
                ? location.getChildren() : new ArrayList<Location>();
        header.setText(location != null ? getString(R.string.AllOfLocation, location.getName()) : null);
        List<String> names = new ArrayList<>();
        for (Location child : children) {
            names.add(child.getName());
        }
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, row, position, id) -> {
            Location picked = children.get(position);
            if (picked.getChildren() != null && !picked.getChildren().isEmpty()) {
                show(picked);
            } else {
                select(picked);
            }
        });
    }

    private void select(Location location) {
        if (location == null) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("locationId", location.getId());
        result.putExtra("distance", new StateUtils().getSearchDistance());
        requireActivity().setResult(Activity.RESULT_OK, result);
        requireActivity().finish();
    }

    public boolean canGoBack() {
        return current != null && current.getParent() != null;
    }

    public void goBack() {
        if (canGoBack()) {
            show(current.getParent());
        }
    }
}
