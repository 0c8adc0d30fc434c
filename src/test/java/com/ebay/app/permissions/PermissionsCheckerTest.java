/*
 * Exercises the PermissionsChecker singleton. A listener records each callback as a string, and a
 * location request is made on a bare Robolectric activity. Two denial results are then fed back to
 * check the order of the callbacks and the rationale flag.
 */
package com.ebay.app.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionsCheckerTest {

    // J101: a location request goes to the system; a first denial reports (LOCATION, false), a second
    // one (LOCATION, true); the location answer is remembered
    @Test
    public void deniedLocationIsReported() {
        // The callbacks are recorded in the order they arrive, so one list comparison checks both
        // the order and the arguments.
        List<String> heard = new ArrayList<>();
        PermissionsChecker checker = PermissionsChecker.getInstance();
        checker.addListener(new PermissionsChecker.PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionsChecker.PermissionType type) {
                heard.add("granted " + type.name());
            }

            @Override
            public void onPermissionDenied(PermissionsChecker.PermissionType type, boolean rationale) {
                heard.add("denied " + type.name() + " " + rationale);
            }

            @Override
            public void onRationaleNeeded(PermissionsChecker.PermissionType type) {
                heard.add("rationale " + type.name());
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        checker.requestPermission(activity, PermissionsChecker.PermissionType.LOCATION);
        // The request code sent to the system is the type's ordinal, and the same value is passed
        // back with each result below.
        assertEquals(PermissionsChecker.PermissionType.LOCATION.ordinal(),
                shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(checker.isPermissionRequested(PermissionsChecker.PermissionType.LOCATION));

        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // The result is handed straight to the checker, as an activity forwarding its permission
        // result would.
        checker.onRequestPermissionsResult(PermissionsChecker.PermissionType.LOCATION.ordinal(), asked, denied);
        // The identical denial is repeated; the second report carries rationale true, so the
        // checker's answer depends on the earlier denial it has seen.
        checker.onRequestPermissionsResult(PermissionsChecker.PermissionType.LOCATION.ordinal(), asked, denied);

        assertEquals(List.of("denied LOCATION false", "denied LOCATION true"), heard);
        assertTrue(checker.wasLocationPermissionRequested());
    }
}
