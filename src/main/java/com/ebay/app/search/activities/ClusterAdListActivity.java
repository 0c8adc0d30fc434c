/*
 * Search-results activity locked to a single map cluster. It reads search parameters and a map
 * marker from its arguments, and combines the category, the marker's area geohash and the keyword
 * into cluster parameters. Those parameters go to a ClusterAdListFragment. Editing the search is
 * turned off, the search field is hidden, and the clear, voice, map and list menu items are hidden
 * and disabled. The title shows the marker's ad count and the name of the first search location.
 */
package com.ebay.app.search.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.search.fragments.ClusterAdListFragment;
import com.ebay.app.search.map.models.MapMarker;
import com.ebay.app.search.map.repositories.ClusterAdSearchParameters;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.views.SearchEditText;

public class ClusterAdListActivity extends SearchAdListActivity {
    private SearchParameters searchParameters;
    private MapMarker mapMarker;
    private ClusterAdSearchParameters clusterSearchParameters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fields are filled before super.onCreate, so they are already set if the base class
        // asks for the initial fragment or the title during creation.
        Bundle args = getArguments();
        searchParameters = args.getParcelable("search-parameters");
        mapMarker = args.getParcelable("map_marker");
        // Both the "search-parameters" and "map_marker" parcelables must be present in the
        // arguments.
        clusterSearchParameters = new ClusterAdSearchParameters(searchParameters.getCategoryId(), mapMarker.areaGeohash, searchParameters.getKeyword());

        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleSearchParameters(SearchParameters parameters) {
    }

    @Override
    protected boolean isSearchEditable() {
        return false;
    }

    @Override
    protected boolean isFixedSearch() {
        return true;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public BaseFragment getInitialFragment() {
        ClusterAdListFragment fragment = new ClusterAdListFragment();

        Bundle args = new Bundle();
        args.putParcelable("cluster_ad_search_parameters", clusterSearchParameters);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void configureSearchText(SearchEditText searchEditText) {
        super.configureSearchText(searchEditText);
        searchEditText.setEnabled(false);
        searchEditText.setVisibility(View.GONE);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // super runs first so the base menu items exist; each null check covers a menu that lacks
        // that item.
        boolean retVal = super.onPrepareOptionsMenu(menu);

        MenuItem clearSearch = menu.findItem(R.id.clear_search);
        MenuItem voiceSearch = menu.findItem(R.id.voice_search);
        MenuItem mapView = menu.findItem(R.id.map_view);
        MenuItem listView = menu.findItem(R.id.list_view);

        if (clearSearch != null) {
            clearSearch.setVisible(false);
            clearSearch.setEnabled(false);
        }
        if (voiceSearch != null) {
            voiceSearch.setVisible(false);
            voiceSearch.setEnabled(false);
        }
        if (mapView != null) {
            mapView.setVisible(false);
            mapView.setEnabled(false);
        }
        if (listView != null) {
            listView.setVisible(false);
            listView.setEnabled(false);
        }

        return retVal;
    }

    @Override
    protected String getActivityTitle() {
        int adCount = mapMarker.count;
        // Only the first location id is used, so the list must not be empty and the id must be
        // known to LocationManager. For example, a marker count of 12 and a location named
        // "Centre" are formatted into the title string as those two arguments.
        String locationId = searchParameters.getLocationIds().get(0);
        Location location = (Location) LocationManager.getInstance().getLocationById(locationId);
        String formatString = getString(R.string.LocalAdListActivityTitle);

        return String.format(formatString, adCount, location.getName());
    }
}
