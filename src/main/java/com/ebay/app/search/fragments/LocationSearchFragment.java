/*
 * Drives the location search screen. One adapter shows either server suggestions for the typed
 * text or recent picks, the slider's distance arrives by event bus, and the inherited hierarchy
 * list handles browsing the tree. Every kind of pick ends in finishWith, which stores the pick as
 * recent and closes the screen with it as the result. Suggestion requests live in one disposable
 * set that is cleared on each text change and on stop, so a late reply for older text never
 * replaces newer results.
 */
package com.ebay.app.search.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.fragments.HierarchyListFragment;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.fragment.LocationSuggestionFragment;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.location.models.LocationSuggestion;
import com.ebay.app.common.utils.SimpleTextWatcher;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.search.adapters.LocationSearchRecyclerViewAdapter;
import com.ebay.app.search.views.LocationClickListener;
import com.ebay.app.search.widgets.FullScreenLocationSearchEditText;
import com.ebay.app.search.widgets.LocationSearchMaxDistanceView;
import com.ebay.app.search.widgets.events.MaxDistanceChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Location search: typed text (two letters or more) lists the server's suggested places, an empty
 * field the recent picks with their distances; the slider sets the largest distance. Below, a walk
 * down the location tree: a tap on a place with smaller places opens them, a tap on one without
 * (or on "all of" the current place) picks it; back goes up one level. A pick returns its ids
 * ("locationId", comma-joined) and the distance as the screen's result and becomes a recent one.
 */
public class LocationSearchFragment extends HierarchyListFragment<Location> implements LocationClickListener {

    /**
     * Single adapter shared by the suggestion and recent modes; this fragment is its click
     * listener.
     */
    private final LocationSearchRecyclerViewAdapter adapter = new LocationSearchRecyclerViewAdapter(this);
    private final CompositeDisposable suggestionRequests = new CompositeDisposable();
    private RecyclerView suggestions;
    /**
     * Distance returned with a pick, kept as a string; it starts from the argument or the stored
     * search distance and then follows the slider.
     */
    private String distance;

    /** The parent of the location named in the "locationId" argument, else the root. */
    @Override
    protected Location firstShown() {
        LocationManager manager = LocationManager.getInstance();
        String locationId = getArguments() != null ? getArguments().getString("locationId") : null;
        Location given = locationId != null ? manager.getLocationById(locationId) : null;
        // Showing the given place's parent lists the given place among its siblings; an unknown
        // id, no argument, or a place without a parent falls back to the root.
        return given != null && given.getParent() != null ? given.getParent() : manager.getLocationById(manager.getRootLocationId());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.location_search_screen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        String given = getArguments() != null ? getArguments().getString("distance") : null;
        // A distance argument takes precedence over the stored search distance.
        distance = given != null ? given : new StateUtils().getSearchDistance();
        LocationSearchMaxDistanceView distanceView = view.findViewById(R.id.location_search_distance);
        distanceView.setVisibility(AppConfig.getInstance().isDistanceEnabled() ? View.VISIBLE : View.GONE);
        // A distance that does not parse sets the slider to 0, while the distance string itself
        // stays as given.
        try {
            distanceView.setSeekBarDistance(Double.parseDouble(distance));
        } catch (NumberFormatException e) {
            distanceView.setSeekBarDistance(0);
        }
        adapter.setSelectedLocations(LocationManager.getInstance().getLocationIds());
        adapter.setSelectedLocationId(distance);
        suggestions = view.findViewById(R.id.location_search_suggestions);
        suggestions.setLayoutManager(new LinearLayoutManager(getContext()));
        suggestions.setAdapter(adapter);
        // The field starts empty, so the list opens on the recent picks.
        showRecentLocations();
        FullScreenLocationSearchEditText text = view.findViewById(R.id.location_search_text);
        text.addWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Drops any pending suggestion request so its reply cannot overwrite the list for
                // newer text.
                suggestionRequests.clear();
                if (text.isValidQuery()) {
                    suggest(text.getText().trim());
                } else {
                    // Text too short to be a query goes back to the recent picks.
                    showRecentLocations();
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // Cancels an outstanding suggestion request so no reply reaches the adapter while the
        // fragment is stopped.
        suggestionRequests.clear();
        super.onStop();
    }

    @Subscribe
    public void onEvent(MaxDistanceChangedEvent event) {
        // The slider's distance is truncated to whole units, so 25.7 becomes "25".
        distance = String.valueOf((int) event.getDistance());
    }

    private void suggest(String text) {
        // The request and the mapping to suggestions run on the io scheduler, and only the adapter
        // update runs on the main thread; any failure empties the list.
        suggestionRequests.add(ApiService.getInstance().getCapiService().getLocationSuggestions(text)
                .subscribeOn(Schedulers.io())
                .map(LocationSuggestionFragment::toSuggestions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> {
                    List<Location> places = new ArrayList<>();
                    for (LocationSuggestion suggestion : found) {
                        // Only each suggestion's location is kept for the adapter.
                        places.add(suggestion.getLocation());
                    }
                    adapter.setLocations(places);
                }, error -> adapter.clear()));
    }

    private void showRecentLocations() {
        List<Pair<List<Location>, String>> rows = new ArrayList<>();
        for (Pair<List<String>, String> recent : new StateUtils().getRecentLocations()) {
            List<Location> places = new ArrayList<>();
            // Ids that LocationManager no longer knows are dropped, and a recent pick left with no
            // known place is skipped entirely.
            for (String id : recent.first) {
                Location place = LocationManager.getInstance().getLocationById(id);
                if (place != null) {
                    places.add(place);
                }
            }
            if (!places.isEmpty()) {
                rows.add(new Pair<>(places, recent.second));
            }
        }
        adapter.setRecentLocations(rows);
    }

    /** A suggested place, or a recent pick with its own distance. */
    @Override
    public void onClick(View row) {
        // A row whose position yields no item is ignored.
        Pair<List<Location>, String> item = adapter.getItem(suggestions.getChildAdapterPosition(row));
        if (item == null) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (Location place : item.first) {
            ids.add(place.getId());
        }
        // A recent pick stored with a distance reuses that distance, for example "50" even when
        // the slider is at 10; suggestions and recent picks without a distance take the slider's
        // current value.
        finishWith(ids, adapter.isShowingRecent() && !TextUtils.isEmpty(item.second) ? item.second : distance);
    }

    @Override
    public boolean onLongClick(View row) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    @Override
    protected void onPicked(Location location) {
        // A pick from the location tree is a single id and always takes the slider's distance.
        finishWith(Collections.singletonList(location.getId()), distance);
    }

    private void finishWith(List<String> locationIds, String pickedDistance) {
        // The pick is recorded as recent before the result is set, so it appears among the recent
        // picks the next time the field is empty.
        new StateUtils().addRecentLocation(locationIds, pickedDistance);
        Intent result = new Intent();
        // Several ids are joined as "a,b"; a single id is returned unchanged.
        result.putExtra("locationId", TextUtils.join(",", locationIds));
        result.putExtra("distance", pickedDistance);
        requireActivity().setResult(Activity.RESULT_OK, result);
        requireActivity().finish();
    }
}
