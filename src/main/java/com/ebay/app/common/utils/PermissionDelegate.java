/*
 * Forwards runtime-permission checks and requests to ContextCompat and ActivityCompat through
 * instance methods, so a subclass can replace them where a PermissionDelegate is passed in.
 */
package com.ebay.app.common.utils;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** The platform's runtime-permission calls, in one place PermissionsChecker can be given. */
public class PermissionDelegate {

    public int checkSelfPermission(Context context, String permission) {
        // PERMISSION_GRANTED or PERMISSION_DENIED from PackageManager.
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The answer arrives later in the activity's onRequestPermissionsResult with this
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
