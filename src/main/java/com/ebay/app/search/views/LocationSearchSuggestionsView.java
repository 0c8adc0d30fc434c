/*
 * Builds a list of location suggestions in code: a "use current location" row, a recent-locations
 * title, a no-results view and a RecyclerView, added as children in that order. It acts as the
 * LocationSearchView of a LocationSearchPresenter, which it creates and hands itself to. Callers
 * pass search results or recent locations to the public show methods, and those go to the
 * presenter rather than to the adapter. The adapter is filled only through the overridden
 * LocationSearchView methods. Row taps and taps on the current-location row also go back to the
 * presenter.
 */
package com.ebay.app.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.search.adapters.LocationSearchRecyclerViewAdapter;
import com.ebay.app.search.views.presenters.LocationSearchPresenter;

import java.util.List;

public class LocationSearchSuggestionsView extends LinearLayout implements LocationSearchPresenter.LocationSearchView {
    RecyclerView recyclerView;

    View useCurrentLocationView;

    View recentLocationsTitle;

    View noResultsView;

    LocationSearchPresenter presenter;

    LocationSearchRecyclerViewAdapter adapter;

    public LocationSearchSuggestionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationSearchSuggestionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The presenter gets this view as its LocationSearchView, so it can drive the adapter and
        // visibility setters below.
        presenter = new LocationSearchPresenter(this);

        // Inflated with attachToRoot false so each view can be added explicitly below in a fixed
        // order.
        useCurrentLocationView = LayoutInflater.from(getContext()).inflate(R.layout.location_search_use_current_location, this, false);
        useCurrentLocationView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.onUseCurrentLocationClicked();
            }
        });

        recentLocationsTitle = LayoutInflater.from(getContext()).inflate(R.layout.location_search_recent_location_title, this, false);
        noResultsView = LayoutInflater.from(getContext()).inflate(R.layout.location_search_no_results_view, this, false);
        recyclerView = new RecyclerView(getContext());

        // The order of these addView calls is the order the children are laid out inside this
        // layout.
        addView(useCurrentLocationView);
        addView(recentLocationsTitle);
        addView(noResultsView);
        addView(recyclerView);

        // The adapter's listener is built before the adapter field is assigned, but it only reads
        // that field when a row is clicked, after construction has finished.
        adapter = new LocationSearchRecyclerViewAdapter(new ItemClickListener() {

            @Override
            public void onClick(View v) {
                if (recyclerView != null && adapter != null) {
                    // Maps the tapped row view back to its adapter position and location, and
                    // passes whether the adapter has a current location marked as selected.
                    presenter.onLocationClicked(adapter.getLocation(recyclerView.getChildAdapterPosition(v)), isCurrentLocationSelected());
                }
            }

            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        // Vertical, not reversed, so the adapter's first item is at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private boolean isCurrentLocationSelected() {
        return adapter.isCurrentLocationSelected();
    }

    /**
     * Goes through the presenter, which decides what reaches the adapter and which helper views
     * are shown.
     */
    public void showSearchResults(List<Location> searchResults) {
        presenter.setSearchResults(searchResults);
    }

    public void showRecentLocations(List<Pair<List<Location>, String>> recentLocations) {
        presenter.setRecentLocations(recentLocations);
    }

    @Override
    public void setAdapterItemsForSearchResults(List<Location> searchResults) {
        adapter.setSearchResults(searchResults);
    }

    @Override
    public void setAdapterItemsForRecentLocations(List<Pair<List<Location>, String>> recentLocations) {
        adapter.setRecentLocations(recentLocations);
    }

    /**
     * Clears the adapter directly, so the presenter is not told and the title and no-results
     * visibility stay as they were.
     */
    public void clearSearchResults() {
        adapter.clear();
    }

    @Override
    public void setRecentLocationsTitleVisibility(int visibility) {
        recentLocationsTitle.setVisibility(visibility);
    }

    @Override
    public void setNoResultsViewVisibility(int visibility) {
        noResultsView.setVisibility(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setCurrentLocationIds(List<String> currentLocationIds) {
        adapter.setCurrentLocationIds(currentLocationIds);
    }

    public void setCurrentMaxDistance(String currentMaxDistance) {
        adapter.setCurrentMaxDistance(currentMaxDistance);
    }
}
