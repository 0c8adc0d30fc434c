package com.ebay.app.common.utils;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/** Paints a drawable's shape in one colour (SRC_IN), keeping its transparency. */
public class TintColorFilter extends PorterDuffColorFilter {
    public TintColorFilter(int color) {
        super(color, PorterDuff.Mode.SRC_IN);
    }
}
