package com.ebay.app.common.utils;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File paths of image URIs.
 */
public class UriUtils {

    /**
     * The file path of a file URI, or of a content URI the media store knows; otherwise the URI
     * itself as text.
     */
    public static String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            try (Cursor cursor = AppContext.getContext().getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // Not in the media store: the URI stands for itself.
            }
        }
        return uri.toString();
    }
}
