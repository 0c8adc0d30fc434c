/*
 * Holds a single icon table that maps category id strings to drawable resources through the
 * inherited put. getIcon looks up the inherited icon and tints it with the accentPrimary colour.
 */
package com.ebay.gumtree.za;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.DefaultCategoryIconProvider;

public class CategoryIconProvider extends DefaultCategoryIconProvider {

    /**
     * Created eagerly when the class loads; because the constructor is private, this is the only
     * instance.
     */
    private static CategoryIconProvider instance = new CategoryIconProvider();

    private CategoryIconProvider() {
        put("0", R.drawable.cat0);
        put("2", R.drawable.cat2);
        put("4", R.drawable.cat4);
        put("5", R.drawable.cat5);
        put("55555", R.drawable.cat55555);
        put("6", R.drawable.cat6);
        put("8", R.drawable.cat8);
        put("9", R.drawable.cat9);
        put("9067", R.drawable.cat9067);
        put("9101", R.drawable.cat9101);
        put("9122", R.drawable.cat9122);
        put("9171", R.drawable.cat9171);
        put("9175", R.drawable.cat9175);
        put("9176", R.drawable.cat9176);
        put("9177", R.drawable.cat9177);
        put("9178", R.drawable.cat9178);
        put("9179", R.drawable.cat9179);
        put("9389", R.drawable.cat9389);
        put("9658", R.drawable.cat9658);
    }

    static CategoryIconProvider getGumtreeZA() {
        return instance;
    }

    @Override
    public Drawable getIcon(String categoryId) {
        // When the inherited lookup gives null, it is returned as is, without a tint.
        Drawable icon = super.getIcon(categoryId);
        if (icon != null) {
            // SRC_ATOP keeps the icon's transparency but paints its visible pixels in the accent
            // colour. This needs AppContext to supply a context when the call is made.
            icon.setColorFilter(androidx.core.content.ContextCompat.getColor(AppContext.getContext(), R.color.accentPrimary), PorterDuff.Mode.SRC_ATOP);
        }
        return icon;
    }
}
