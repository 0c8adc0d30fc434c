/*
 * Radio button that is unchecked when toggled again while it is checked.
 */
package com.ebay.app.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

public class DeselectableRadioButton extends AppCompatRadioButton {

    public DeselectableRadioButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        // Outside a RadioGroup, a checked button stays checked, because setChecked(true) runs
        // instead.
        if (isChecked() && (getParent() instanceof RadioGroup)) {
            ((RadioGroup) getParent()).clearCheck();
        } else {
            setChecked(true);
        }
    }

}
