package com.ebay.app.common.adDetails.events;

import android.content.Context;
import android.widget.ImageView;

/**
 * A page of the ad details gallery asks for one of the ad's pictures to be loaded into its view.
 */
public class AdDetailsMediaEvent {
    private final String adId;
    private final String imageUrl;
    private final ImageView imageView;
    private final Context context;

    public AdDetailsMediaEvent(String adId, String imageUrl, ImageView imageView, Context context) {
        this.adId = adId;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
        this.context = context;
    }

    public String getAdId() {
        return adId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public Context getContext() {
        return context;
    }
}
