/*
 * Keeps a MapView in step with the fragment lifecycle and fills it with the histogram markers of
 * the visible area. The markers list is shared between loadMarkers, which replaces it on each
 * reply, and showMarkers, which redraws it once the map exists. Either can run first, because a
 * reply that arrives before the map is ready is drawn in onMapReady. Camera idle stores the new
 * centre and zoom and then reloads, so mapCenter and mapZoom hold the starting or the last settled
 * view, read back through the getters.
 */
package com.ebay.app.search.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.search.fragments.events.AdMarkerSelectedEvent;
import com.ebay.app.search.fragments.events.ClusterMarkerSelectedEvent;
import com.ebay.app.search.fragments.events.MapBoundsChangeEvent;
import com.ebay.app.search.map.models.MapHistogram;
import com.ebay.app.search.map.models.MapMarker;
import com.ebay.app.search.map.models.MapSelectedAdContext;
import com.ebay.app.search.models.SearchParameters;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a search: the ads of the visible area (PAPI `mapHistogram`) as one marker per geohash
 * cell. A marker of one ad posts AdMarkerSelectedEvent, a marker of several ClusterMarkerSelectedEvent;
 * moving the map posts MapBoundsChangeEvent and reads the markers of the new area.
 */
public class MapListFragment extends BaseFragment implements OnMapReadyCallback {
    /**
     * Starting zoom when no selection supplies one, and the zoom at which the geohash precision
     * index is 1.
     */
    private static final float DEFAULT_ZOOM = 10f;

    /**
     * Last loaded markers, replaced whole on each successful reply.
     */
    private final List<MapMarker> markers = new ArrayList<>();
    private SearchParameters searchParameters;
    private MapView mapView;
    private GoogleMap map;
    private LatLng mapCenter;
    private float mapZoom = DEFAULT_ZOOM;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        searchParameters = args.getParcelable("search-parameters");
        MapSelectedAdContext selected = args.getParcelable("map_selected_ad_id_context");
        // A saved selection with a centre restores the map where it was left; otherwise the map
        // centres on the search's first location, or on 0,0 when that location is unknown, at the
        // default zoom.
        if (selected != null && selected.getMapCenter() != null) {
            mapCenter = selected.getMapCenter();
            mapZoom = selected.getMapZoom();
        } else {
            Location location = searchParameters != null
                    ? LocationManager.getInstance().getLocationById(searchParameters.getFirstLocationIdOrEmpty()) : null;
            mapCenter = location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : new LatLng(0, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        // MapView needs its lifecycle forwarded by hand, starting with onCreate here and
        // continuing in the callbacks below.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        // Runs before the map is ready, so this first request covers the whole globe.
        loadMarkers();
        return mapView;
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // Teardown calls reach the MapView before the fragment's own, the reverse of start and
        // resume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, mapZoom));
        map.setOnMarkerClickListener(marker -> {
            // Each drawn marker carries its MapMarker as its tag; returning true consumes the tap,
            // so the map's default info window and camera move do not run.
            onMarkerSelected((MapMarker) marker.getTag());
            return true;
        });
        map.setOnCameraMoveStartedListener(reason ->
                EventBus.getDefault().post(new MapBoundsChangeEvent(reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)));
        map.setOnCameraIdleListener(() -> {
            mapCenter = map.getCameraPosition().target;
            mapZoom = map.getCameraPosition().zoom;
            // Reloads only after the camera settles, so a drag triggers one request rather than
            // one per camera move.
            loadMarkers();
        });
        // Draws any markers that arrived before the map was ready.
        showMarkers();
    }

    /** One ad: its details are asked for; several: their list. */
    public void onMarkerSelected(MapMarker marker) {
        if (marker == null) {
            return;
        }
        // A cell of one ad with a known id opens that ad; every other cell, including a single ad
        // without an id, is reported as a cluster.
        if (marker.count == 1 && marker.adId != null) {
            EventBus.getDefault().post(new AdMarkerSelectedEvent(marker.adId));
        } else {
            EventBus.getDefault().post(new ClusterMarkerSelectedEvent(marker));
        }
    }

    private void loadMarkers() {
        LatLngBounds bounds = map != null ? map.getProjection().getVisibleRegion().latLngBounds
                : new LatLngBounds(new LatLng(-90, -180), new LatLng(90, 179.99));
        List<Integer> precisions = AppConfig.getInstance().getMapZoomGeohashOptions();
        // The index grows by one per two zoom levels above the default and is clamped to the
        // configured list: zoom 10 gives 1, zoom 14 gives 3, and zoom 5 gives (int)(-5)/2+1 = -1,
        // clamped to 0; an index past the end uses the last entry.
        int precision = precisions.get(Math.min(precisions.size() - 1, Math.max(0, (int) (mapZoom - DEFAULT_ZOOM) / 2 + 1)));
        int categoryId = 0;
        String keyword = null;
        if (searchParameters != null) {
            try {
                // A category id that is not a number, including null, becomes 0.
                categoryId = Integer.parseInt(searchParameters.getCategoryId());
            } catch (NumberFormatException e) {
                categoryId = 0;
            }
            keyword = searchParameters.getKeyword();
        }
        // The corners are sent as "lat,lng" strings, north-east first.
        ApiService.getInstance().getPapiService().getMapHistogram(precision, categoryId, keyword,
                bounds.northeast.latitude + "," + bounds.northeast.longitude,
                bounds.southwest.latitude + "," + bounds.southwest.longitude)
                .enqueue(new ApiCallback<MapHistogram>() {
                    @Override
                    public void onSuccess(MapHistogram result) {
                        markers.clear();
                        // The reply replaces the markers entirely.
                        for (MapHistogram.Marker m : result.getMarkers()) {
                            markers.add(new MapMarker(m.getGeohash(), m.getCount(), m.getLatitude(), m.getLongitude(), m.getAdId()));
                        }
                        showMarkers();
                    }

                    @Override
                    public void onFail(ApiError error) {
                    }
                });
    }

    private void showMarkers() {
        if (map == null) {
            return;
        }
        // Clears every map overlay before redrawing, so old markers do not pile up.
        map.clear();
        for (MapMarker m : markers) {
            Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(m.latitude, m.longitude))
                    .title(String.valueOf(m.count)));
            if (marker != null) {
                marker.setTag(m);
            }
        }
    }

    public LatLng getMapCenter() {
        return mapCenter;
    }

    public float getMapZoom() {
        return mapZoom;
    }
}
