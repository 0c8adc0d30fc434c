package com.ebay.app.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * A CheckBox that keeps its checked-change listener to itself and notifies it on every
 * setChecked call, even when the checked state does not change.
 */
public class SilentCheckBox extends CheckBox {
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public SilentCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // The listener is kept here and not passed to CheckBox, so it is called only from
        // setChecked below.
        this.checkedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);

        if (checkedChangeListener != null) {
            // Called with the requested state even when it did not change. Taps go through
            // setChecked via toggle, so they notify too.
            checkedChangeListener.onCheckedChanged(this, checked);
        }
    }
}
