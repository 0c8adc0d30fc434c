/*
 * A location search field that reuses QuickFilterEditText and swaps in the filter dialog's layout.
 */
package com.ebay.app.search.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.R;

public class FilterDialogLocationSearchEditText extends QuickFilterEditText {

    public FilterDialogLocationSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getViewId() {
        return R.layout.filter_dialog_location_search_edit_text;
    }

}
