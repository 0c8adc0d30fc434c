package com.ebay.app.common.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/** Drawables of the app's resources, recoloured. */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    /** A copy of the drawable resource tinted with the colour resource. */
    public static Drawable tintDrawable(int drawableRes, int colorRes) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(AppContext.getInstance(), drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(AppContext.getInstance(), colorRes));
        return drawable;
    }
}
