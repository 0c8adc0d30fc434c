/*
 * A horizontal LinearLayout that inflates the chip layout into itself and reports taps to one
 * listener, tagged with a string key the caller sets. A tap on the chip body reports a click. A
 * tap on the cross icon goes to that icon's own listener and reports a removal. Both reports are
 * dropped while no listener is set. Callers toggle the plus and cross icons and set the label,
 * suffix and text colour.
 */
package com.ebay.app.search.chips.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ebay.app.R;

public class ChipView extends LinearLayout {

    protected ImageView crossIcon;
    protected ImageView plusIcon;
    protected TextView label;
    protected TextView labelSuffix;

    private OnChipInteractionListener listener;
    /**
     * Passed unchanged to both listener callbacks; it stays null until setKey is called.
     */
    private String key;

    public void setKey(String key) {
        this.key = key;
    }

    public ChipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs from this constructor, so the icon and label fields exist before any setter
        // can be called. The two-argument constructor reaches here with defStyleAttr 0.
        init();
    }

    protected void init() {
        setOrientation(HORIZONTAL);
        // With attachToRoot true, inflate returns this view itself, so the click listener below
        // covers the whole chip.
        View result = LayoutInflater.from(getContext()).inflate(R.layout.base_chip_view, this, true);
        result.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyChipClicked();
            }
        });

        plusIcon = (ImageView) result.findViewById(R.id.chip_plus);
        crossIcon = (ImageView) result.findViewById(R.id.chip_cross);
        crossIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyRemoved();
            }
        });
        label = (TextView) result.findViewById(R.id.chip_text);
        labelSuffix = (TextView) result.findViewById(R.id.chip_text_suffix);
        // This runs after the superclass constructor has applied the XML attributes, so it
        // replaces any background given there.
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.search_chip));
    }

    private void notifyRemoved() {
        if (listener != null) {
            listener.onChipRemoved(key);
        }
    }

    private void notifyChipClicked() {
        if(listener != null) {
            listener.onChipClicked(key);
        }
    }

    public void showCross() {
        crossIcon.setVisibility(VISIBLE);
    }

    public void hideCross() {
        crossIcon.setVisibility(GONE);
    }

    public void showPlus() {
        plusIcon.setVisibility(VISIBLE);
    }

    public void hidePlus() {
        plusIcon.setVisibility(GONE);
    }

    public void setLabel(CharSequence text) {
        label.setText(text);
        // Asks for a new layout pass so the chip can resize to the width of the new text.
        label.requestLayout();
    }

    public void setLabelSuffix(CharSequence suffix) {
        labelSuffix.setText(suffix);
        labelSuffix.requestLayout();
    }

    public void setOnChipInteractionListener(OnChipInteractionListener chipInteractionListener) {
        this.listener = chipInteractionListener;
    }

    /**
     * The value goes straight to TextView.setTextColor, so callers must pass a resolved colour
     * int, not a resource id.
     */
    public void setTextColor(int colorId){
        label.setTextColor(colorId);
    }

    public interface OnChipInteractionListener {
        void onChipRemoved(String key);
        void onChipClicked(String key);
    }
}
