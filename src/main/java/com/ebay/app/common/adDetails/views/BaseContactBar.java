package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the ad details contact bars; expanded is whether the bar shows all its buttons, kept
 * across saved state by the subclasses.
 */
public abstract class BaseContactBar extends LinearLayout {
    protected Boolean expanded = false;

    public BaseContactBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
