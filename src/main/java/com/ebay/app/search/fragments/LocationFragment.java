/*
 * Shows a single marked place on a map. The view is a bare frame that hosts a child map fragment,
 * and once the map is ready the marker is placed and the camera centred from the arguments.
 */
package com.ebay.app.search.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A map centred on one place (arguments "latitude", "longitude"), marked and named by "title".
 */
public class LocationFragment extends BaseFragment implements OnMapReadyCallback {
    /**
     * Fixed camera zoom used for the single place.
     */
    private static final float ZOOM = 15f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // The id lets the child fragment manager place the map into this frame and find it again
        // later.
        frame.setId(R.id.location_map);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SupportMapFragment map = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.location_map);
        // After recreation the child manager already holds the restored map, so a new one is added
        // only when none is found; commitNow attaches it before the map is requested.
        if (map == null) {
            map = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.location_map, map).commitNow();
        }
        map.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Without arguments the Bundle defaults apply, so the marker sits at latitude 0, longitude
        // 0 with no title.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LatLng position = new LatLng(args.getDouble("latitude"), args.getDouble("longitude"));
        googleMap.addMarker(new MarkerOptions().position(position).title(args.getString("title")));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, ZOOM));
    }
}
