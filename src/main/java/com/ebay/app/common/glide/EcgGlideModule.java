package com.ebay.app.common.glide;

import android.content.Context;
import android.os.StatFs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;
import java.io.InputStream;

/**
 * Glide Module to set up our default options.
 */
@GlideModule
public class EcgGlideModule extends AppGlideModule {

    /**
     * 52428800 = 50 * 1024 * 1024 and 5242880 = 5 * 1024 * 1024, the 50MB and 5MB bounds.
     */
    private static final int MAX_DISK_CACHE_SIZE = 52428800;
    private static final int MIN_DISK_CACHE_SIZE = 5242880;

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from also looking for modules declared in the manifest, so
        // only this module configures it.
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        long diskCacheSize = calculateDiskCacheSize(Glide.getPhotoCacheDir(context));
        // The size is clamped to at most 50MB, so narrowing it to int cannot overflow.
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, Long.valueOf(diskCacheSize).intValue()));
        // Log level 2 is android.util.Log.VERBOSE
        builder.setLogLevel(2);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class, new StreamModelLoader.Factory());
    }

    private static long calculateDiskCacheSize(File cacheDir) {
        // 2% of the total space of the cache partition, kept between 5MB and 50MB.
        long diskCacheSize = MIN_DISK_CACHE_SIZE;
        try {
            StatFs stat = new StatFs(cacheDir.getAbsolutePath());
            // Block count times block size is the whole partition, not the free space. A 32GB
            // partition gives about 655MB, which is clamped to 50MB.
            long available = stat.getBlockCountLong() * stat.getBlockSizeLong();
            // Dividing by 50 takes 2%.
            diskCacheSize = available / 50;
        } catch (IllegalArgumentException e){
            // keep the minimum size
        }

        // Clamp the computed value between MIN and MAX
        return Math.max(Math.min(diskCacheSize, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }
}
