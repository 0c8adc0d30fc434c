/*
 * Reads the shadow radius, x and y offsets and colour from the TextViewShadowDips attributes at
 * indices 0 to 3, and applies them as the text shadow.
 */
package com.ebay.app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ebay.app.AppStyleables;

public class ShadowTextView extends TextView {
    public ShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.TextViewShadowDips);

        float shadowRadius = a.getDimension(0, 0);
        float shadowDx = a.getDimension(1, 0);
        float shadowDy = a.getDimension(2, 0);
        int shadowColor = a.getColor(3, 0);

        // A colour of 0, which is also the default when the attribute is unset, clears any shadow
        // instead of applying one.
        if(shadowColor != 0)
            setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        else
            this.getPaint().clearShadowLayer();
        a.recycle();
    }
}
