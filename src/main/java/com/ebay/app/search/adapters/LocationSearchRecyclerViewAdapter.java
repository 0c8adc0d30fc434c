/*
 * Lists locations in one of two modes: suggestions from setLocations, one location per row, or
 * recent locations from setRecentLocations, where each row holds a list of locations paired with a
 * distance string. The showingRecent flag, set by whichever setter ran last, picks the view type,
 * layout and bind path for every row. Selection compares a row's ids with those from
 * setSelectedLocations and, for recent rows when distance is enabled, its distance with
 * setSelectedLocationId. These two setters send no notification, so the caller must refresh the
 * list. Every row's click goes to the single LocationClickListener.
 */
package com.ebay.app.search.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.search.views.LocationClickListener;
import com.ebay.app.search.views.helpers.SelectedPositionHelper;
import com.ebay.core.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocationSearchRecyclerViewAdapter extends RecyclerView.Adapter<LocationSearchRecyclerViewAdapter.LocationViewHolder> {

    /**
     * The ordinals serve as view type ints and inflateViewHolder maps them back with
     * values()[viewType], so the order of these constants is part of that mapping.
     */
    public enum DisplayType {
        LOCATION_SUGGESTION,
        RECENT_LOCATION,
    }

    private static final String logTag = Logger.createTag(LocationSearchRecyclerViewAdapter.class);
    private final LocationClickListener clickListener;

    /**
     * Each item pairs a row's locations with a distance string; suggestion rows get exactly one
     * location and an empty string.
     */
    private List<Pair<List<Location>, String>> items = new ArrayList<>();
    /**
     * Positions of suggestion rows that count as checked, which controls the subtitle; recent rows
     * ignore it and always bind as checked.
     */
    private Set<Integer> checkedPositions = new HashSet<>();
    private List<String> selectedLocations;
    /**
     * Holds the distance string passed to setSelectedLocationId, compared with a recent row's
     * second value.
     */
    private String selectedLocationId;
    boolean showingRecent;

    public LocationSearchRecyclerViewAdapter(LocationClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public LocationViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than RECENT_LOCATION, including LOCATION_SUGGESTION, gets the
        // completion row layout.
        DisplayType displayType = DisplayType.values()[viewType];
        switch (displayType) {
            case RECENT_LOCATION:
                View inflate = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.location_search_recent_row, parent, false);
                // The listener is set on the row's root view, so a tap anywhere on the row reaches
                // it.
                inflate.setOnClickListener(clickListener);
                return new RecentLocationViewHolder(inflate);
            default:
                View def = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.location_search_completion_row, parent, false);
                def.setOnClickListener(clickListener);
                return new CompletionViewHolder(def);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one type, taken from the current mode rather than the position.
        return (showingRecent ? DisplayType.RECENT_LOCATION : DisplayType.LOCATION_SUGGESTION).ordinal();
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        bindRow(holder, position);
    }

    public void bindRow(LocationViewHolder holder, int position) {
        if (showingRecent) {
            List<Location> locations = items.get(position).first;
            String distance = items.get(position).second;

            // A recent row is selected when its locations' ids equal selectedLocations. When distance
            // is enabled, the row's distance string must also equal selectedLocationId, which then
            // has to be non-null.
            holder.bindLocation(locations, true, (idsOf(locations).equals(selectedLocations)
                                                                 && (!AppConfig.getInstance().isDistanceEnabled() ||
                                                                             selectedLocationId.equals(distance))));
            // The distance is parsed as a double: "12.7" is shown as 12 by showDistance, while an
            // empty, non-numeric or null string hides it.
            if (distance != null) {
                try {
                    double value = Double.valueOf(distance);
                    holder.showDistance(value);
                } catch (NumberFormatException e) {
                    holder.hideDistance();
                }
            } else {
                holder.hideDistance();
            }
        } else {
            List<Location> locations = items.get(position).first;
            holder.hideDistance();
            // Suggestion rows are checked by position and selected when their single id matches
            // selectedLocations.
            holder.bindLocation(locations, checkedPositions.contains(position), idsOf(locations).equals(selectedLocations));
        }
    }

    /**
     * Ids keep the order of the location list, so the equals checks in bindRow need the same ids
     * in the same order.
     */
    private static List<String> idsOf(List<Location> locations) {
        List<String> ids = new ArrayList<>();
        for (Location location : locations) {
            ids.add(location.getId());
        }
        return ids;
    }

    public Pair<List<Location>, String> getItem(int position) {
        // A position at or past the end is logged and yields null instead of throwing.
        if (position < items.size()) {
            return items.get(position);
        }
        Logger.debug(logTag, "IndexOutOfBounds: you are trying to get the index " + position + " from " + items.size() + " objects");
        return null;
    }

    public void setLocations(List<Location> locations) {
        items.clear();
        showingRecent = false;
        for (Location location : locations) {
            // Arrays.asList wraps each suggestion in a fixed-size, one-element list.
            items.add(new Pair<List<Location>, String>(Arrays.asList(location), ""));
        }
        // Checked positions are computed from the same input list, so index i there matches row i.
        checkedPositions = new SelectedPositionHelper<Location>().findPositions(locations);
        notifyDataSetChanged();
    }

    /**
     * The caller's rows are copied into the adapter's own list; checkedPositions is left as it
     * was, since recent rows do not read it.
     */
    public void setRecentLocations(List<Pair<List<Location>, String>> items) {
        this.items.clear();
        showingRecent = true;
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clearing keeps the current mode, so the next setter call decides it again.
     */
    public void clear() {
        items.clear();
        checkedPositions.clear();
        notifyDataSetChanged();
    }

    public boolean isShowingRecent() {
        return showingRecent;
    }

    /**
     * Changes take effect only on the next bind.
     */
    public void setSelectedLocations(List<String> locationIds) {
        this.selectedLocations = locationIds;
    }

    public void setSelectedLocationId(String distance) {
        this.selectedLocationId = distance;
    }

    /**
     * Suggestion rows have no distance view, so both distance methods do nothing.
     */
    public class CompletionViewHolder extends LocationViewHolder {

        public CompletionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void hideDistance() {

        }

        @Override
        public void showDistance(double value) {

        }
    }

    public class RecentLocationViewHolder extends LocationViewHolder {

        private TextView distanceView;

        public RecentLocationViewHolder(View itemView) {
            super(itemView);
            distanceView = itemView.findViewById(R.id.distance);
        }

        @Override
        public void showDistance(double value) {
            // The cast to int truncates, so 12.7 appears as 12 followed by the kilometer unit
            // string.
            if (AppConfig.getInstance().isDistanceEnabled()) {
                distanceView.setVisibility(View.VISIBLE);
                distanceView.setText(distanceView.getResources().getString(R.string.RecentLocationDistance, (int) value, distanceView.getResources().getString(R.string.kilometer_unit)));
            }
        }

        @Override
        public void hideDistance() {
            distanceView.setVisibility(View.GONE);
        }

    }

    /**
     * Declared as an inner class so bindLocation can read the adapter's showingRecent flag.
     */
    public abstract class LocationViewHolder extends RecyclerView.ViewHolder {
        private TextView keywordView;
        private TextView subtitleView;
        private ImageView selectedIconView;

        public LocationViewHolder(View itemView) {
            super(itemView);
            keywordView = (TextView) itemView.findViewById(R.id.keyword);
            subtitleView = itemView.findViewById(com.ebay.gumtree.za.R.id.subtitle);
            selectedIconView = (ImageView) itemView.findViewById(R.id.selected_item);
        }

        public void bindLocation(List<Location> locations, boolean isChecked, boolean isSelected) {
            keywordView.setText(DeviceUtils.formatLocationTitle(locations));
            // A subtitle appears only for a checked row whose first location has a parent. A
            // recent row also needs more than one location.
            if (isChecked && (locations.size() > 1 || !showingRecent) && locations.get(0).getParent() != null) {
                subtitleView.setText(locations.get(0).getParent().getName());
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                subtitleView.setVisibility(View.GONE);
            }
            if (isSelected) {
                selectedIconView.setVisibility(View.VISIBLE);
            } else {
                selectedIconView.setVisibility(View.GONE);
            }
        }

        abstract public void showDistance(double value);

        abstract public void hideDistance();

    }
}
