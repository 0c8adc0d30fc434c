package com.ebay.app.common.location;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ebay.app.common.location.events.LocationChangedEvent;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.location.models.raw.RawCapiLocation;
import com.ebay.app.common.location.models.raw.RawLocations;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.networking.CapiService;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.CachedTree;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.core.utils.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The location tree, loaded from CAPI `GET locations` and kept on the device with the ETag the
 * server sent, and the locations the user has chosen for searching.
 */
public class LocationManager {
    static final String ROOT_LOCATION_ID = "0";
    private static final String TAG = Logger.makeTag(LocationManager.class);
    private static final String KEY_LOCATION_IDS = "locationIds";
    /** Depth of the location asked for around the device position: the top-level region. */
    private static final int NEAREST_LOCATION_DEPTH = 1;

    private static LocationManager instance;

    private final CachedTree<Location> tree = new CachedTree<>("locations", Location.class);

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }


    /** The CAPI client for the configured server (rebuilt when the server setting changes). */
    private static CapiService capi() {
        return ApiService.getInstance().getCapiService();
    }

    /** The preferences of the running application the chosen locations are stored in. */
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("locationManager", Context.MODE_PRIVATE);
    }

    /**
     * Loads the tree from the server, sending the ETag of the stored tree. Blocking: call it off
     * the main thread. Returns whether a tree is available afterwards.
     */
    public boolean load() {
        return tree.load(capi().getLocations(tree.getETag()), LocationManager::map);
    }

    /** One top location is the root; several get a common root with the root id. */
    static Location map(RawLocations raw) {
        List<RawCapiLocation> top = raw.topLocations != null ? raw.topLocations : new ArrayList<RawCapiLocation>();
        if (top.size() == 1) {
            return map(null, top.get(0));
        }
        Location root = new Location(null, ROOT_LOCATION_ID, null, null, 0, 0);
        for (RawCapiLocation location : top) {
            root.getChildren().add(map(root, location));
        }
        return root;
    }

    public static Location map(Location parent, RawCapiLocation raw) {
        Location location = new Location(parent, raw.mId, raw.mName, raw.mIdName,
                parseCoordinate(raw.mLatitude), parseCoordinate(raw.mLongitude));
        location.setParentId(raw.mParentId != null ? raw.mParentId : parent != null ? parent.getId() : null);
        if (!TextUtils.isEmpty(raw.breadCrumbs)) {
            location.setBreadCrumbs(new ArrayList<>(Collections.singletonList(raw.breadCrumbs)));
        }
        if (raw.mChildLocations != null) {
            for (RawCapiLocation child : raw.mChildLocations) {
                location.getChildren().add(map(location, child));
            }
        }
        return location;
    }

    private static double parseCoordinate(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- the tree

    public String getRootLocationId() {
        Location loadedRoot = tree.getRoot();
        return loadedRoot != null && loadedRoot.getId() != null ? loadedRoot.getId() : ROOT_LOCATION_ID;
    }

    /** Ids searched when the user has chosen no location: the whole tree. */
    public List<String> getDefaultLocation() {
        return new ArrayList<>(Collections.singletonList(getRootLocationId()));
    }

    /** The location with this id, or null when it is not in the tree. */
    public Location getLocation(String id) {
        return tree.get(id);
    }

    public Location getLocationById(String id) {
        return getLocation(id);
    }

    public Map<String, Location> getLocationIdMap() {
        return tree.getIdMap();
    }

    // ---- the chosen locations

    public List<String> getLocationIds() {
        String stored = prefs().getString(KEY_LOCATION_IDS, null);
        if (TextUtils.isEmpty(stored)) {
            return getDefaultLocation();
        }
        return new ArrayList<>(Arrays.asList(stored.split(",")));
    }

    public List<String> getCurrentLocationIds() {
        return getLocationIds();
    }

    public String getLocationId() {
        return getLocationIds().get(0);
    }

    /** The chosen locations that are in the tree. */
    public List<Location> getCurrentLocations() {
        List<Location> locations = new ArrayList<>();
        for (String id : getLocationIds()) {
            Location location = getLocation(id);
            if (location != null) {
                locations.add(location);
            }
        }
        return locations;
    }

    public List<Location> getLocations() {
        return getCurrentLocations();
    }

    /** Chooses these locations (none: the whole tree) and tells listeners. */
    public void setLocationIds(List<String> locationIds) {
        if (locationIds == null || locationIds.isEmpty()) {
            prefs().edit().remove(KEY_LOCATION_IDS).apply();
        } else {
            prefs().edit().putString(KEY_LOCATION_IDS, TextUtils.join(",", locationIds)).apply();
        }
        EventBus.getDefault().postSticky(new LocationChangedEvent(getCurrentLocations()));
    }

    public void setLocationIdsAndDistance(List<String> locationIds, String distance) {
        new StateUtils().setSearchDistance(distance);
        setLocationIds(locationIds);
    }

    public void setLocation(List<String> locationIds) {
        setLocationIds(locationIds);
    }

    public void setLocation(List<String> locationIds, String distance) {
        setLocationIdsAndDistance(locationIds, distance);
    }

    /** Adds the chosen locations as "locationId" unless the request names its own. */
    public void addLocationParams(Map<String, String> params, boolean includeLocationIds) {
        if (includeLocationIds && !params.containsKey("locationId")) {
            params.put("locationId", TextUtils.join(",", getLocationIds()));
        }
    }

    // ---- device position

    public void onLocationPermissionGranted() {
        chooseNearestLocation();
    }

    public void onLocationPermissionAlreadyGranted() {
        chooseNearestLocation();
    }

    /**
     * When the user has chosen no location yet, asks CAPI for the location nearest to the
     * device's last known position and chooses it.
     */
    private void chooseNearestLocation() {
        Context context = AppContext.getContext();
        if (prefs().contains(KEY_LOCATION_IDS)
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        android.location.LocationManager system = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location position = null;
        try {
            position = system == null ? null : system.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            Logger.warn(TAG, "No device position", e);
        }
        if (position == null) {
            return;
        }
        capi().getNearestLocation(position.getLatitude(), position.getLongitude(), NEAREST_LOCATION_DEPTH)
                .enqueue(new Callback<RawLocations>() {
                    @Override
                    public void onResponse(Call<RawLocations> call, Response<RawLocations> response) {
                        RawLocations body = response.body();
                        if (response.isSuccessful() && body != null && body.topLocations != null
                                && !body.topLocations.isEmpty() && !prefs().contains(KEY_LOCATION_IDS)) {
                            setLocationIds(Collections.singletonList(body.topLocations.get(0).mId));
                        }
                    }

                    @Override
                    public void onFailure(Call<RawLocations> call, Throwable t) {
                        Logger.warn(TAG, "Nearest location not found", t);
                    }
                });
    }
}
