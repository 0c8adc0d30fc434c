package com.ebay.app.common.config;

import android.content.Context;
import android.graphics.Typeface;

/** The typeface of accent texts: the system's bold face. */
public class AccentTypefaceProvider {
    public Typeface getTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }
}
