/*
 * A compound view that shows one statistic as a value above a label, inflated from its own layout.
 * The constructor styles both text views from the AdStat styleable attributes and falls back to
 * the inflated views' own settings for any attribute not supplied. After construction the setters
 * change only the displayed text.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;

public class AdStat extends LinearLayout {

    private TextView valueView;
    private TextView labelView;

    public AdStat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdStat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        LayoutInflater.from(context).inflate(R.layout.ad_stat, this, true);
        valueView = (TextView) findViewById(R.id.value);
        labelView = (TextView) findViewById(R.id.label);

        // Attributes are read below by numeric index, so each index must match the position of its
        // attribute in the AdStat styleable declaration; reordering that declaration would apply
        // values to the wrong property.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AdStat);

        // Style label
        labelView.setText(ta.getString(2));
        labelView.setTextColor(ta.getColor(3, labelView.getCurrentTextColor()));
        // A size of 0 means the attribute is absent, so the layout's text size is kept; the value
        // is already in pixels, hence COMPLEX_UNIT_PX.
        int size = ta.getDimensionPixelSize(4, 0);
        if (size > 0) {
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        // Only the top padding can be styled, and it defaults to the current top padding, so an
        // absent attribute leaves it unchanged.
        int padding = ta.getDimensionPixelSize(1, labelView.getPaddingTop());
        labelView.setPadding(labelView.getPaddingLeft(), padding, labelView.getPaddingRight(), labelView.getPaddingBottom());
        String fontPath = ta.getString(0);
        // A font path names a file in the app assets; with no attribute the label keeps its
        // default typeface.
        if (fontPath != null) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), fontPath);
            labelView.setTypeface(tf);
        }

        // Style value
        size = ta.getDimensionPixelSize(7, 0);
        if (size > 0) {
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        valueView.setTextColor(ta.getColor(6, valueView.getCurrentTextColor()));
        fontPath = ta.getString(5);
        if (fontPath != null) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), fontPath);
            valueView.setTypeface(tf);
        }

        // Returns the TypedArray to the system, so it must not be read after this call.
        ta.recycle();
    }

    /**
     * Set the text displayed for the stat's value.
     *
     * @param valueText - The text for the value.
     */
    public void setValueText(String valueText) {
        valueView.setText(valueText);
    }

    public void setValueText(int valueTextId) {
        valueView.setText(valueTextId);
    }

    /**
     * Set the text displayed for the stat's label.
     *
     * @param labelText - The text for the label.
     */
    public void setLabelText(String labelText) {
        labelView.setText(labelText);
    }

    public void setLabelText(int labelTextId) {
        labelView.setText(labelTextId);
    }
}
