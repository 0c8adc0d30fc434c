package com.ebay.app.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * This ImageView extension has an extra property - a URL.
 */
public class UrlImageView extends AppCompatImageView {
    /**
     * Starts as null. The URL is only stored here; nothing in this class loads an image from it.
     */
    private String url = null;

    /**
     * Creates a new URL image view with the given context
     */
    public UrlImageView(Context context) {
        super(context);
    }

    public UrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stored as given; null is allowed.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
