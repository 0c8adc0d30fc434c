/*
 * Shows a header naming the currently selected search locations, with a button to change them. The
 * selected ids live in selectedLocationIds. They are loaded from LocationManager on each start and
 * replaced by a picker result or a LocationChangedEvent. Every change goes through updateHeader,
 * which renders a single location as its location text, or several as a joined name list with a
 * count. The button opens one of three pickers: a config-supplied picker returning on request code
 * 22, the activity's location search, or a single-select location dialog. Event-bus registration
 * spans onStart to onStop.
 */
package com.ebay.app.search.browse.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.abTesting.AbTestFeature;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.fragments.dialogs.LocationDialogFragment;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.events.LocationChangedEvent;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.search.browse.activities.BrowseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrowseListHeaderFragment extends BaseFragment{
    private TextView titleView;
    private TextView titleSuffixView;
    private List<String> selectedLocationIds;
    /**
     * Holds the button-click subscription. clear() in onDestroyView disposes it but keeps the
     * container usable, so a recreated view can add a new one.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browse_list_header_fragment, container, false);
        titleView = (TextView) view.findViewById(R.id.title);
        titleSuffixView = (TextView) view.findViewById(R.id.title_suffix);
        Button changeLocation = (Button) view.findViewById(R.id.change_location);
        changeLocation.setAllCaps(true);

        if (isAdded()) {
            // throttleFirst passes the first click and drops any further clicks for 400 ms, so a
            // double tap opens one picker.
            disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(changeLocation)
                    .throttleFirst(400L, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> onChangeLocationClicked(o)));
        }

        return view;
    }

    private void onChangeLocationClicked(Object o) {
        // Passes the current ids; only the dialog path uses them, preselecting the first.
        requestLocation(LocationManager.getInstance().getCurrentLocationIds());
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Reloaded on every start, because events are not received while stopped and the selection
        // may have changed meanwhile.
        selectedLocationIds = LocationManager.getInstance().getCurrentLocationIds();
        updateHeader();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    private void updateHeader() {
        List<Location> locations = LocationManager.getInstance().getCurrentLocations();
        // selectedLocationIds is set on start from the chosen locations, then by a picker result
        // or an event. Without a view or with empty lists, the header is left unchanged.
        if (titleView != null && selectedLocationIds.size() > 0 && locations.size() > 0) {
            // The hierarchy text comes from the first current location in LocationManager, while
            // the id name comes from the first selected id.
            String hierarchyString = LocationManager.getInstance().getCurrentLocations().get(0).getHierarchyString();
            String idName = LocationManager.getInstance().getLocation(selectedLocationIds.get(0)).getIdName();
            runOnUiThread(() -> showLocation(hierarchyString, idName));
        }
    }

    private void showLocation(String hierarchyString, String idName) {
        titleView.setSelected(true);
        // One selected id shows the location text with an empty suffix. Three ids, for example,
        // show the three location names joined in the title and "(3)" as the suffix.
        if (selectedLocationIds.size() == 1) {
            ToastUtils.setLocationText(titleView, hierarchyString, idName);
            titleSuffixView.setText("");

        } else {
            titleView.setText(DeviceUtils.join(DeviceUtils.toLocationNames(selectedLocationIds)));
            titleSuffixView.setText(String.format("(%d)", selectedLocationIds.size()));
        }
        titleView.requestLayout();
    }

    private void requestLocation(List<String> locationIds) {
        com.ebay.app.common.config.AppConfig appConfig = com.ebay.app.common.config.AppConfig.getInstance();
        // The config-supplied picker uses request code 22, which onActivityResult handles.
        if (appConfig.useConfigLocationPicker()) {
            // location picker supplied by the app config
            appConfig.getLocationPicker().launchForResult(this, 22, false);
        } else {
            // This path casts the host to BrowseActivity, so it relies on that activity hosting
            // the fragment.
            if (isAdded() && (new AbTestFeature().isEnabled())) {
                new AnalyticsTracker().trackPageView("LocationBrowse");
                ((BrowseActivity) getActivity()).launchLocationSearch();
            } else {
                new AnalyticsTracker().trackPageView("LocationBrowse");
                // Expects at least one location id, whose first entry is preselected; the dialog
                // allows only one choice.
                LocationDialogFragment
                        .builder()
                        .setLocationId(locationIds.get(0))
                        .setMultiSelect(false)
                        .setCallerTag(this.getClass().getName())
                        .build()
                        .show(getActivity(), getFragmentManager(), LocationDialogFragment.class.getName());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 22 counts. The picked id replaces the whole selection
        // with a one-item list.
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            String locationId = data.getStringExtra("locationId");
            selectedLocationIds = Collections.singletonList(locationId);
            updateHeader();
        }
    }

    /** The chosen locations changed (a pick here or elsewhere). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationChangedEvent event) {
        // The selection is rebuilt in the event's order; ThreadMode.MAIN delivers this on the main
        // thread, so the views can be touched.
        selectedLocationIds = new ArrayList<>();
        for (Location location : event.getLocations()) {
            selectedLocationIds.add(location.getId());
        }
        updateHeader();
    }
}
