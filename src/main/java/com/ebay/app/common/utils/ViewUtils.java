package com.ebay.app.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * View measures and drawables under the names the views use; the work is ToastUtils'.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return ToastUtils.dpToPx(context, dp);
    }

    public static int dpToPixels(Context context, int dp) {
        return ToastUtils.dpToPx(context, dp);
    }

    public static Drawable getTintedDrawable(int drawableResId, int colorResId) {
        return ToastUtils.getTintedDrawable(drawableResId, colorResId);
    }
}
