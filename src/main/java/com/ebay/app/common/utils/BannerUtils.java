package com.ebay.app.common.utils;

import androidx.core.content.ContextCompat;

import com.ebay.app.R;
import com.ebay.app.common.models.Banner;

import java.util.Collections;
import java.util.Map;

/**
 * Looks up the promotion banner of a screen and reads it null-safely: a missing banner gives empty
 * texts, an empty URL, the accent colour and the placeholder icon.
 */
public final class BannerUtils {
    /** Banners by screen name; this market configures none. */
    private static final Map<String, Banner> BANNERS = Collections.emptyMap();

    private BannerUtils() {
    }

    public static Banner getBanner(String screen) {
        return BANNERS.get(screen);
    }

    public static int getIconResId(Banner banner) {
        return banner != null && banner.getIconResId() != 0 ? banner.getIconResId() : R.drawable.banner_icon_placeholder;
    }

    public static String getTitle(Banner banner) {
        return banner != null && banner.getTitle() != null ? banner.getTitle() : "";
    }

    public static String getDescription(Banner banner) {
        return banner != null && banner.getDescription() != null ? banner.getDescription() : "";
    }

    public static String getCtaTitle(Banner banner) {
        return banner != null && banner.getCtaTitle() != null ? banner.getCtaTitle() : "";
    }

    public static int getCtaTextColor(Banner banner) {
        return banner != null ? banner.getCtaTextColor() : ContextCompat.getColor(AppContext.getContext(), R.color.colorAccent);
    }

    public static String getCtaUrl(Banner banner) {
        return banner != null && banner.getCtaUrl() != null ? banner.getCtaUrl() : "";
    }
}
