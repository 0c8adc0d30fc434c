package com.ebay.app.common.utils;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EbayImageUrlOptimizer {

    private final List<ImageSizeOption> zoomOptions;
    private Pattern zoomPattern;

    private static final SparseArray<ImageSizeOption> optionCache = new SparseArray<>();

    public EbayImageUrlOptimizer() {
        this(ZoomImageOptions.get());
    }

    EbayImageUrlOptimizer(List<ImageSizeOption> imageSizeOptions) {
        zoomOptions = imageSizeOptions;
    }

    public String optimizeUrl(String url, int width, int height) {
        String imageUrl = url;
        // A URL that matches the host but has no "$" still fills the cache, yet is returned
        // unchanged. Any other URL is returned as given.
        if (isOptimizableUrl(url) || matchesImageHost(url)) {

            // Use the larger of width and height
            if (width < height) {
                // The size options are square, so the larger side is used to pick one.
                width = height;
            }

            // The cache is read under the lock and checked again before inserting, so each width
            // is computed once. It is static and keyed by pixel width, so a result found with one
            // option list is reused by every instance.
            ImageSizeOption option;
            synchronized (optionCache) {
                option = optionCache.get(width);
            }
            if (option == null) {
                synchronized (optionCache) {
                    option = optionCache.get(width);
                    if (option == null) {
                        option = findClosestOption(width);
                        optionCache.put(width, option);
                    }
                }
            }
            // only the URL's that have the image options available for rewritting
            if (isOptimizableUrl(url)) {
                imageUrl = replaceImageSize(url, option.getCode());
            }
        }
        return imageUrl;
    }

    /**
     * Checks if the URL can be processed by the optimizer.
     *
     * @param url The URL to the image
     * @return True if the URL is for an ebay zoomable image
     */
    public static boolean isOptimizableUrl(String url) {
        // This is a literal substring test on the host pattern, while matchesImageHost treats the
        // same string as a regex.
        return url.contains(getImageHostPattern())
                && url.contains("$");
    }

    private static String getImageHostPattern() {
        return AppEnvironment.getInstance().getEnvironment().getImageHostPattern();
    }

    private Pattern getZoomPattern() {
        // Lazy load and cache
        if (zoomPattern == null) {
            // The pattern is compiled once per instance. A later change to the environment's
            // pattern is not picked up by this instance.
            zoomPattern = Pattern.compile(getImageHostPattern());
        }
        return zoomPattern;
    }

    boolean matchesImageHost(String url) {
        Matcher matcher = getZoomPattern().matcher(url);
        return matcher.find();
    }

    private ImageSizeOption findClosestOption(Integer width) {
        ImageSizeOption chosenOption = null;
        // For a width of 250, option 300 scores 50 and option 225 scores 25 × 10 = 250, so 300 is
        // chosen. For 1700, every option is too small, and 1600 wins with a score of 1000. On a
        // tie the earlier option is kept, and an empty list returns null.
        int score = Integer.MAX_VALUE; // Lower score = better.
        for (ImageSizeOption option : zoomOptions) {
            int newScore = option.getSize() - width;
            if (newScore < 0) {
                // We need to penalise images with a width less than the target size, as we
                // can't easily upscale images. So multiply the score by 10 if they are too small.
                newScore *= -10;
            }
            if (newScore < score) {
                score = newScore;
                chosenOption = option;
            }
        }
        return chosenOption;
    }

    private String replaceImageSize(String sourceUrl, int code) {
        ImageUrlRewriter imageUrlRewriter = new ImageUrlRewriter(sourceUrl);
        return imageUrlRewriter.applySizeCode(code);
    }

    /**
     * A wrapper around a List of ImageSizeOption objects. Initialised with hard-coded data.
     */
    private static class ZoomImageOptions extends ArrayList<ImageSizeOption> {

        private static ZoomImageOptions instance = new ZoomImageOptions();

        public static ZoomImageOptions get() {
            return instance;
        }

        private ZoomImageOptions() {
            // Entries are in ascending size, but the codes are not. The code, not the size, is
            // what gets written into the URL.
            add(new ImageSizeOption(14, 64, 64));
            add(new ImageSizeOption(0, 96, 96));
            add(new ImageSizeOption(26, 140, 140));
            add(new ImageSizeOption(2, 200, 200));
            add(new ImageSizeOption(62, 225, 225));
            add(new ImageSizeOption(35, 300, 300));
            add(new ImageSizeOption(1, 400, 400));
            add(new ImageSizeOption(12, 500, 500));
            add(new ImageSizeOption(58, 640, 640));
            add(new ImageSizeOption(59, 960, 960));
            add(new ImageSizeOption(45, 1200, 1200));
            add(new ImageSizeOption(57, 1600, 1600));
        }
    }

    /**
     * A data class that represents an image URL definition.
     */
    static class ImageSizeOption {

        private final int code, size, height;

        /**
         * Creates a new data class.
         *
         * @param code   The image size code (eg. 14)
         * @param size   The width in pixels (eg. 64)
         * @param height The height in pixels (eg. 64)
         */
        ImageSizeOption(int code, int size, int height) {
            this.code = code;
            this.size = size;
            this.height = height;
        }

        public int getSize() {
            return size;
        }

        int getCode() {
            return code;
        }
    }
}
