package com.ebay.app.common.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Request listener for an image view: when an image cannot be loaded the view shows the given
 * fallback; without one, the request's own error/placeholder handling applies.
 */
public final class GlideImageTarget implements RequestListener<Drawable> {

    private final ImageView imageView;
    private final Drawable fallback;

    private GlideImageTarget(ImageView imageView, Drawable fallback) {
        this.imageView = imageView;
        this.fallback = fallback;
    }

    public static GlideImageTarget create(ImageView imageView, Drawable fallback) {
        return new GlideImageTarget(imageView, fallback);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (fallback == null) {
            return false;
        }
        imageView.setImageDrawable(fallback);
        return true;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
