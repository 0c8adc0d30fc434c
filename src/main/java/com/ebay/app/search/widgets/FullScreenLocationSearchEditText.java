/*
 * A location search field for full-screen use, with a larger search icon, its own layout and wider
 * icon padding. Its text reverts to a caller-set default whenever it loses focus.
 */
package com.ebay.app.search.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.R;
import com.ebay.app.common.utils.ToastUtils;

public class FullScreenLocationSearchEditText extends QuickFilterEditText {
    private String defaultText = "";

    public FullScreenLocationSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Overrides the 5 dp padding set by the base setupViews, so it must come after the super
        // call.
        editText.setCompoundDrawablePadding(ToastUtils.dpToPx(getContext(), 22));
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    @Override
    protected void onFocusChanged(boolean hasFocus) {
        // The reset bypasses the registered watchers, and it happens before super posts the focus
        // event.
        if (!hasFocus) {
            // Restore the default text when focus is lost.
            setTextWithoutTriggeringChangeListeners(defaultText);
        }
        super.onFocusChanged(hasFocus);
    }

    @Override
    protected int getSearchIconResId() {
        return R.drawable.ic_edittext_search_large;
    }

    @Override
    protected int getViewId() {
        return R.layout.full_screen_location_search_edit_text;
    }
}
