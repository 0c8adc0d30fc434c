package com.ebay.app.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ebay.core.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinks a picture before upload: decoded at most {@link #MAX_SIDE} pixels on its longer side and
 * written again as a JPEG into the app's cache.
 */
public class ImageOptimizer {
    private static final String TAG = Logger.createTag(ImageOptimizer.class);
    private static final int MAX_SIDE = 1600;
    private static final ImageOptimizer sInstance = new ImageOptimizer();

    public static ImageOptimizer getInstance() {
        return sInstance;
    }

    /** The optimized copy's path; empty when the file can't be read as a picture. */
    public String optimizeAndSaveForService(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return "";
        }
        File out = new File(AppContext.getContext().getCacheDir(), "optimized_" + file.getName());
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            return out.getPath();
        } catch (IOException e) {
            Logger.error(TAG, "Could not write the optimized picture", e);
            return "";
        }
    }
}
