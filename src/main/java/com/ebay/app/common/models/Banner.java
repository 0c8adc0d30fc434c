package com.ebay.app.common.models;

/**
 * A promotion banner for one screen: icon, title, description and a call to action that opens a
 * web page. Only an active banner is shown.
 */
public class Banner {
    private final int iconResId;
    private final String title;
    private final String description;
    private final String ctaTitle;
    private final int ctaTextColor;
    private final String ctaUrl;
    private final boolean active;

    public Banner(int iconResId, String title, String description, String ctaTitle, int ctaTextColor,
                  String ctaUrl, boolean active) {
        this.iconResId = iconResId;
        this.title = title;
        this.description = description;
        this.ctaTitle = ctaTitle;
        this.ctaTextColor = ctaTextColor;
        this.ctaUrl = ctaUrl;
        this.active = active;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCtaTitle() {
        return ctaTitle;
    }

    public int getCtaTextColor() {
        return ctaTextColor;
    }

    public String getCtaUrl() {
        return ctaUrl;
    }

    public boolean getActive() {
        return active;
    }
}
