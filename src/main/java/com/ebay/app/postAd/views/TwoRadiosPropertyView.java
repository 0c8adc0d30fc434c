/*
 * A vertical form row for a post-ad property that offers two mutually exclusive radio options. It
 * inflates its children from a layout and reads its labels, divider visibility and initial
 * selection from XML attributes. Selection is coded as 0 for none, 1 for the first option and 2
 * for the second: setSelection accepts these values, and clicks report 1 or 2 to a single
 * registered listener. Error styling is split between the label color and the divider plus error
 * text, and each part is toggled on its own.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ebay.app.R;

public class TwoRadiosPropertyView extends LinearLayout {

    private RadioGroup radioGroup;
    private RadioButton firstOption;
    private RadioButton secondOption;
    private TextView propertyLabel;
    private View divider;
    private TextView errorText;

    public interface RadioClickedListener {
        void onRadioClicked(int buttonId);
    }

    /**
     * A single listener slot; while it is null, clicks are ignored, and setting a new listener
     * replaces the old one.
     */
    private RadioClickedListener radioClickedListener;

    public TwoRadiosPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Must run before the findViewById calls, since the children exist only once the layout is
        // inflated. Passing this as the root adds them directly under this LinearLayout.
        inflate(context, R.layout.post_ad_two_option_radio_property, this);

        radioGroup = (RadioGroup) findViewById(R.id.two_radios_radio_group);
        propertyLabel = (TextView) findViewById(R.id.two_radios_property_label);
        firstOption = (RadioButton) findViewById(R.id.two_radios_first_option);
        secondOption = (RadioButton) findViewById(R.id.two_radios_second_option);
        divider = findViewById(R.id.two_radios_divider);
        errorText = (TextView) findViewById(R.id.two_radios_error_text);

        // Set default attributes (indices into R.styleable.TwoRadiosPropertyView).
        if (attrs != null) {
            // Index 0 sets the first option's text, 3 the second option's text and 2 the main
            // label. Index 1 hides the divider when true, and index 4 gives the initial selection.
            // A missing string attribute leaves the layout's own text in place.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoRadiosPropertyView);
            String firstOptionLabel = a.getString(0);
            if (firstOptionLabel != null) {
                firstOption.setText(firstOptionLabel);
            }

            String secondOptionLabel = a.getString(3);
            if (secondOptionLabel != null) {
                secondOption.setText(secondOptionLabel);
            }

            String mainLabel = a.getString(2);
            if (mainLabel != null) {
                propertyLabel.setText(mainLabel);
            }

            boolean hideDivider = a.getBoolean(1, false);
            if (hideDivider) {
                divider.setVisibility(GONE);
            }

            // The selection attribute defaults to 0, so nothing is checked. A value other than 0,
            // 1 or 2 makes setSelection throw, which fails construction of the view.
            int selection = a.getInt(4, 0);
            setSelection(selection);

            // Recycled only after every read, because the TypedArray must not be used once it is
            // recycled.
            a.recycle();
        }

        // Click listeners are used rather than a check-change listener, so only taps are reported.
        // The setChecked calls in setSelection do not invoke them, and a tap on an option that is
        // already checked still reports its id.
        firstOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioClickedListener != null) {
                    radioClickedListener.onRadioClicked(1);
                }
            }
        });
        secondOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioClickedListener != null) {
                    radioClickedListener.onRadioClicked(2);
                }
            }
        });
    }

    /**
     * Updates the main label's color based on whether it represents an error state or not.
     */
    public void setPropertyLabelError(boolean isError) {
        // Only the label color changes here; the divider and error text are handled by
        // setErrorState.
        Resources resource = getResources();
        propertyLabel.setTextColor(isError ? resource.getColor(R.color.errorRed) :
                resource.getColor(R.color.textSecondaryLightBackground));
    }

    /**
     * Shows/hides an error state for this property.
     */
    public void setErrorState(boolean isError) {
        // Both branches paint the divider and the error text in the same color. The cleared state
        // sets the text to null, so no message remains.
        if (isError) {
            int color = getResources().getColor(R.color.errorRed);
            divider.setBackgroundColor(color);
            errorText.setTextColor(color);
            errorText.setText(R.string.Required);
        } else {
            int color = getResources().getColor(R.color.textSecondaryLightBackground);
            divider.setBackgroundColor(color);
            errorText.setTextColor(color);
            errorText.setText(null);
        }
    }

    public void setSelection(int selection) {
        // Every accepted value first clears the group, so the result depends only on the argument
        // and not on the previous selection. Any value outside 0 to 2 throws
        // IllegalArgumentException.
        switch (selection) {
            case 0:
                radioGroup.clearCheck();
                break;
            case 1:
                radioGroup.clearCheck();
                firstOption.setChecked(true);
                break;
            case 2:
                radioGroup.clearCheck();
                secondOption.setChecked(true);
                break;
            default:
                throw new IllegalArgumentException("Unexpected selection value.");
        }
    }

    public void setRadioClickedListener(RadioClickedListener listener) {
        radioClickedListener = listener;
    }

    public RadioClickedListener getRadioClickedListener() {
        return radioClickedListener;
    }

    public void setPropertyLabel(String text) {
        propertyLabel.setText(text);
    }

    public void setFirstLabel(String text) {
        firstOption.setText(text);
    }

    public void setSecondLabel(String text) {
        secondOption.setText(text);
    }
}
