/*
 * Maps browse category ids to drawable resource ids and resolves them into Drawables, using the
 * shared instance from AppConfig. Both lookups return null when there is nothing to show.
 */
package com.ebay.app.common.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ebay.app.common.config.AppConfig;

import java.util.HashMap;

/**
 * A HashMap that supplies default drawable icon using browse category ID as a key
 */
public class DefaultCategoryIconProvider extends HashMap<String, Integer> {

    /**
     * -1 means no default icon is set.
     */
    protected int mDefaultBrowseIconId = -1;

    public static DefaultCategoryIconProvider get() {
        return AppConfig.getInstance().getDefaultCategoryIconProvider();
    }

    public Drawable getDefaultIcon() {
        if (mDefaultBrowseIconId != -1) {
            return ContextCompat.getDrawable(AppContext.getContext(), mDefaultBrowseIconId);
        }
        return null;
    }

    public Drawable getIcon(String categoryId) {
        // Checked first because get returns null for a missing key, and unboxing that into the int
        // resource id would throw.
        if (containsKey(categoryId)) {
            return ContextCompat.getDrawable(AppContext.getContext(),  get(categoryId));
        } else {
            return null;
        }
    }

}
