package com.ebay.app.common.views;

import android.animation.LayoutTransition;
import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;

/**
 * A text shown a few lines at a time with a button under it that expands and collapses it;
 * subclasses word the button, set the text and animate the change.
 */
public abstract class ExpandableTextContainer extends LinearLayout implements View.OnClickListener {
    private static final int COLLAPSED_MAX_LINES = 6;

    protected final TextView textView;
    protected final TextView expandButton;

    public ExpandableTextContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setLayoutTransition(new LayoutTransition());
        LayoutInflater.from(context).inflate(R.layout.expandable_text_container, this, true);
        textView = findViewById(R.id.expandable_text);
        expandButton = findViewById(R.id.expand_button);
        textView.setMaxLines(COLLAPSED_MAX_LINES);
        expandButton.setText(getButtonText());
        expandButton.setOnClickListener(this);
    }

    /** The lines shown while collapsed. */
    public int getMaxLines() {
        return textView.getMaxLines();
    }

    protected abstract String getButtonText();

    public abstract void setText(Spanned text);
}
