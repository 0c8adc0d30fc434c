/*
 * Abstract prompt contract: a subclass supplies an icon, primary and secondary text built from a
 * Context, and a positive and a negative button, each with its own label and click listener.
 */
package com.ebay.app.common.models;

import android.content.Context;
import android.view.View;

public abstract class Nudge {
    public abstract int getIconDrawable();

    public abstract View.OnClickListener getNegativeButtonClickListener(int i);

    public abstract int getNegativeButtonText();

    public abstract View.OnClickListener getPositiveButtonClickListener(Context context, int i);

    public abstract int getPositiveButtonText();

    public abstract String getPrimaryText(Context context);

    public abstract String getSecondaryText(Context context);
}
