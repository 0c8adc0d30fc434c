package com.ebay.app.home.views;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ebay.app.R;
import com.ebay.app.home.events.DialogDismissedEvent;
import com.ebay.app.home.events.LocationPermissionEvent;
import com.ebay.app.permissions.PermissionsChecker;

import org.greenrobot.eventbus.EventBus;

/**
 * Explains why the home feed wants the device location before the system asks. "Allow" asks the
 * home screen to request the permission; "Not now" records the request as made, so the dialog
 * does not come back. Going away in any way is announced with a DialogDismissedEvent.
 */
public class LocationPermissionDialog {
    private final AlertDialog dialog;

    public LocationPermissionDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.home_location_permission_title)
                .setMessage(R.string.home_location_permission_text)
                .setPositiveButton(R.string.home_location_permission_allow, this::onAllow)
                .setNegativeButton(R.string.home_location_permission_not_now, this::onNotNow)
                .create();
        dialog.setOnDismissListener(d -> EventBus.getDefault().post(new DialogDismissedEvent()));
    }

    public void show() {
        dialog.show();
    }

    private void onAllow(DialogInterface d, int which) {
        EventBus.getDefault().post(new LocationPermissionEvent());
    }

    private void onNotNow(DialogInterface d, int which) {
        PermissionsChecker.getInstance().markLocationPermissionRequested();
    }
}
