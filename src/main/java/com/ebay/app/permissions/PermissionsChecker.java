package com.ebay.app.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.AppEnvironment;
import com.ebay.app.common.utils.PermissionDelegate;

import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.Set;

/**
 * Utility for checking for Android permissions in a consistent way.  Implements the Singleton pattern and uses
 * a listener pattern to notify others of any changes.
 *
 * Requesting runtime permissions : (on Android M, for other versions, onPermissionGranted is called for all event types)
 * - Registering the PermissionListener
 * - Implementing the onPermissionGranted and onPermissionDenied methods in the listener
 * - In your Activity's onRequestPermissionsResult, call
 *      PermissionsChecker.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
 *   The ordinal of the PermissionType is reused as the request code.
 * - Call PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.LOCATION) to check if a
 *   permission has been granted.
 * - Call PermissionsChecker.getInstance().requestPermission(activity, PermissionsChecker.PermissionType.LOCATION) to
 *   request a permission
 *
 */
public class PermissionsChecker {

    /**
     * Evaluated once per instance. Below M every permission counts as granted and no system dialog
     * is shown.
     */
    private final boolean sdkSupportsRuntimePermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    /**
     * A HashSet, so adding the same listener twice still notifies it once, and notification order
     * is unspecified.
     */
    private Set<PermissionListener> listeners = new HashSet<>();
    /**
     * These sets live only in memory, so the one-rationale-per-type limit and the denied history
     * reset when the process restarts.
     */
    private Set<PermissionType> rationaleShownTypes = new HashSet<>();
    private Set<PermissionType> requestedTypes = new HashSet<>();
    private Set<PermissionType> deniedTypes = new HashSet<>();

    /**
     * Read only while the environment's location override is on; it defaults to allowed.
     */
    private boolean locationAllowed = true;

    private PermissionDelegate permissionDelegate;

    /**
     * All permission checks and requests go through this delegate; getInstance supplies a default
     * PermissionDelegate.
     */
    PermissionsChecker(PermissionDelegate permissionDelegate) {
        this.permissionDelegate = permissionDelegate;
    }

    private PermissionsChecker() {
        this(new PermissionDelegate());
    }

    private static final Object LOCK = new Object();

    private static PermissionsChecker instance;

    /**
     * Each constant's ordinal doubles as its request code. Reordering or inserting constants
     * changes the codes and must be mirrored in getFromOrdinal.
     */
    public enum PermissionType {
        CAMERA,
        CONTACTS,
        LOCATION,
        PHONE,
        STORAGE;

        /**
         * Inverse of ordinal(): 2 gives LOCATION, while any value outside 0..4 (e.g. 5 or -1)
         * throws InvalidParameterException.
         */
        public static PermissionType getFromOrdinal(int ordinal) {
            switch(ordinal) {
                case 0 :
                    return CAMERA;
                case 1 :
                    return CONTACTS;
                case 2 :
                    return LOCATION;
                case 3 :
                    return PHONE;
                case 4 :
                    return STORAGE;
                default :
                    throw new InvalidParameterException("Invalid ordinal for permission type :  " + ordinal);
            }
        }

        /**
         * Returns the manifest permission string handed to the delegate, not a display name;
         * CONTACTS maps to GET_ACCOUNTS.
         */
        @Override
        public String toString() {
            switch(this) {
                case CAMERA :
                    return Manifest.permission.CAMERA;
                case CONTACTS :
                    return Manifest.permission.GET_ACCOUNTS;
                case LOCATION :
                    return Manifest.permission.ACCESS_FINE_LOCATION;
                case PHONE :
                    return Manifest.permission.READ_PHONE_STATE;
                case STORAGE :
                    return Manifest.permission.WRITE_EXTERNAL_STORAGE;
                default :
                    return "Unknown";
            }
        }
    }

    /**
     * Creation happens under LOCK so concurrent first calls still produce a single instance.
     */
    public static PermissionsChecker getInstance() {
        synchronized(LOCK) {
            if(instance == null) {
                instance = new PermissionsChecker();
            }
        }

        return instance;
    }

    /**
     * When true, the request goes through the granted and rationale checks. When false, it goes
     * straight to the system request.
     */
    public static void checkCameraPermission(final Activity context, final boolean isRequestInfo) {
        if (isRequestInfo) {
            PermissionsChecker.getInstance().requestPermission(context, PermissionType.CAMERA);
        }
        else {
            PermissionsChecker.getInstance().requestPermissionFromSystem(context, PermissionType.CAMERA);
        }
    }

    public void addListener(PermissionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PermissionListener listener) {
        listeners.remove(listener);
    }

    /**
     * With the override on, the stored flag is returned and the real permission is never checked.
     */
    public boolean isLocationAllowed(AppEnvironment env) {
        if (env.isLocationOverrideEnabled()) {
            return locationAllowed;
        }
        return this.hasPermission(PermissionType.LOCATION);
    }

    /**
     * @param allow - value reported for location access while the environment overrides the location permission
     */
    public void setLocationAllowed(boolean allow) {
        this.locationAllowed = allow;
    }

    public boolean hasPermission(PermissionType permissionType) {
        return !isRuntimePermissionSupported() ||
               permissionDelegate.checkSelfPermission(AppContext.getContext(), permissionType.toString()) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isPermissionRequested(PermissionType permissionType) {
        return requestedTypes.contains(permissionType);
    }

    /**
     * Order matters. An already granted type notifies granted. Otherwise, if the system wants a
     * rationale not yet shown this session, listeners are asked to show it and no system request
     * is made. A second call after that goes to the system.
     */
    public void requestPermission(Activity activity, PermissionType permissionType) {
        if(hasPermission(permissionType)) {
            notifyPermissionGranted(permissionType);
        }
        else if(permissionDelegate.shouldShowRequestPermissionRationale(activity, permissionType.toString()) && !isRationaleShown(permissionType)) {
            rationaleShownTypes.add(permissionType);
            notifyRationaleNeeded(permissionType);
        }
        else {
            requestPermissionFromSystem(activity, permissionType);
        }
    }

    /**
     * The request code is the ordinal, which onRequestPermissionsResult maps back. requestedTypes
     * records only real system requests; below M listeners hear "granted" synchronously.
     */
    public void requestPermissionFromSystem(Activity activity, PermissionType permissionType) {
        if (isRuntimePermissionSupported()) {
            permissionDelegate.requestPermissions(activity, new String[]{permissionType.toString()}, permissionType.ordinal());
            requestedTypes.add(permissionType);
        } else {
            notifyPermissionGranted(permissionType);
        }
    }


    /**
     * Handles the listener calls and it uses the requestCode to determine whether its a location tracking event or not.
     * The requestCode is the ordinal of the PermissionType enum.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Throws InvalidParameterException for request codes this class did not issue;
        // isValidOrdinal allows checking first.
        PermissionType permissionType = PermissionType.getFromOrdinal(requestCode);
        // Counts as granted only when exactly one result arrived and it is granted; an empty
        // result counts as denied.
        boolean permissionGranted = grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        // Location responses are tracked and persisted before any listener runs.
        if (permissionType == PermissionType.LOCATION) {
            trackLocationSharingResponse(permissionGranted);
        }

        if (permissionGranted) {
            notifyPermissionGranted(permissionType);
        } else {
            // Listeners are notified before the type joins deniedTypes. A first denial with no
            // rationale shown reports false, and a repeat denial reports true.
            notifyPermissionDenied(permissionType);
            deniedTypes.add(permissionType);
        }
    }

    private void trackLocationSharingResponse(boolean permissionGranted) {
        markLocationPermissionRequested();
        AnalyticsTracker tracker = new AnalyticsTracker();
        if (permissionGranted) {
            tracker.trackEvent("LocationSharingAccept");
        } else {
            tracker.trackEvent("LocationSharingNotAccept");
        }
    }

    boolean isRuntimePermissionSupported() {
        return sdkSupportsRuntimePermissions;
    }

    private boolean isRationaleShown(PermissionType permissionType) {
        return rationaleShownTypes.contains(permissionType);
    }

    /**
     * Stored in preferences so it survives restarts, unlike the in-memory sets; it is set on every
     * location response, granted or not.
     */
    public void markLocationPermissionRequested() {
        SharedPreferences settings = AppContext.getContext().getSharedPreferences(
                "EbayPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("locationPermissionBeenRequested", true);
        editor.apply();
    }

    public boolean wasLocationPermissionRequested() {
        SharedPreferences settings = AppContext.getContext().getSharedPreferences(
                "EbayPrefs", Context.MODE_PRIVATE);
        return settings.getBoolean("locationPermissionBeenRequested", false);
    }


    private void notifyPermissionGranted(PermissionType permissionType) {
        for(PermissionListener listener : listeners) {
            listener.onPermissionGranted(permissionType);
        }
    }

    private void notifyPermissionDenied(PermissionType permissionType) {
        for(PermissionListener listener : listeners) {
            listener.onPermissionDenied(permissionType, isRationaleShown(permissionType) || deniedTypes.contains(permissionType));
        }
    }

    private void notifyRationaleNeeded(PermissionType permissionType) {
        for(PermissionListener listener : listeners) {
            listener.onRationaleNeeded(permissionType);
        }
    }

    /**
     * Lets callers test a request code without catching the exception.
     */
    public boolean isValidOrdinal(int ordinal) {
        try {
            PermissionType.getFromOrdinal(ordinal);
            return true;
        }
        catch(InvalidParameterException e) {
            return false;
        }
    }

    public interface PermissionListener {

        void onPermissionGranted(PermissionType permissionType);

        /**
         * @param permissionType who's permission has just been denied
         * @param rationale      true if a rationale was already shown for this permission or it was denied before
         */
        void onPermissionDenied(PermissionType permissionType, boolean rationale);

        /**
         * Called when a rationale should be shown to the user before the permission is requested.
         *
         * @param permissionType the permission type for who the rationale must be shown
         */
        void onRationaleNeeded(PermissionType permissionType);
    }
}
