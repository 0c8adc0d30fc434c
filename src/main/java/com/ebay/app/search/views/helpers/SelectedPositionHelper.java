package com.ebay.app.search.views.helpers;

import com.ebay.app.common.location.LocationManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The positions of a list whose items are the places currently chosen for the search. */
public class SelectedPositionHelper<T> {

    public Set<Integer> findPositions(List<T> items) {
        List<?> selected = LocationManager.getInstance().getCurrentLocations();
        Set<Integer> positions = new HashSet<>();
        for (int i = 0; i < items.size(); i++) {
            if (selected.contains(items.get(i))) {
                positions.add(i);
            }
        }
        return positions;
    }
}
