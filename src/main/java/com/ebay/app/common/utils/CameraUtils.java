package com.ebay.app.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/** Taking a picture with the device's camera app. */
public final class CameraUtils {

    /** Request code of the camera capture; its result comes back to the starting activity. */
    public static final int CAPTURE_REQUEST_CODE = 2;

    private CameraUtils() {
    }

    /**
     * Starts the camera app writing its picture into a new file of this app, and returns that
     * file's content URI; null when no file could be made or no camera app is installed.
     */
    public static Uri createCaptureUri(Activity activity) {
        File dir = new File(activity.getCacheDir(), "camera");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            File file = File.createTempFile("capture_", ".jpg", dir);
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, CAPTURE_REQUEST_CODE);
            return uri;
        } catch (IOException | ActivityNotFoundException e) {
            return null;
        }
    }
}
