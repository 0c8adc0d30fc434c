/*
 * A compound view that inflates its layout into itself and keeps the label TextView. Callers set
 * the label's text, and show or fold it by setting its visibility; they can read that visibility
 * back.
 */
package com.ebay.app.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;

/**
 * Floating action button with a label that can be shown beside the icon or folded away.
 */
public class ExpandableFab extends LinearLayout {
    private final TextView fabText;

    public ExpandableFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the inflated children become children of this layout; the lookup
        // below needs them in place.
        LayoutInflater.from(context).inflate(R.layout.expandable_fab, this, true);
        fabText = findViewById(R.id.expandable_fab_text);
    }

    public void setFabText(String text) {
        fabText.setText(text);
    }

    public int getFabTextVisibility() {
        return fabText.getVisibility();
    }

    public void setFabTextVisibility(int visibility) {
        fabText.setVisibility(visibility);
    }
}
