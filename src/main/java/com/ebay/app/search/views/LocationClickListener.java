package com.ebay.app.search.views;

import android.view.View;

/** Taps and long presses on a location row; the listener finds the row from the view. */
public interface LocationClickListener extends View.OnClickListener, View.OnLongClickListener {
}
