package com.ebay.app.common.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ebay.app.common.config.AppConfig;

import java.util.HashMap;

/**
 * A HashMap that supplies default drawable icon as an attribute value. The attribute value will be
 used as a key for searching on the HashMap.
 */
public class DefaultSearchAttributeValueIconProvider extends HashMap<String, Integer> {
    public static DefaultSearchAttributeValueIconProvider get() {
        return AppConfig.getInstance().getDefaultSearchAttributeValueIconProvider();
    }

    /**
     * Values are drawable resource ids. The containsKey check means an unmapped value returns null
     * instead of reaching the int argument of getDrawable.
     */
    public Drawable getImage(String attributeValue) {
        if (containsKey(attributeValue)) {
            return ContextCompat.getDrawable(AppContext.getContext(), get(attributeValue));
        } else {
            return null;
        }
    }
}
