/*
 * Builds a centered horizontal button from an inflated layout holding an icon, a title and a
 * progress bar. The progress, image and text methods each pass through a visibility helper, so the
 * icon and title show only when they have content and the progress bar is hidden.
 */
package com.ebay.app.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.ebay.app.R;

public class ContactButton extends LinearLayout {

    private ImageView icon;

    private TextView titleView;

    private ProgressBar progressBar;

    private boolean primary;

    private int leftMargin;

    public ContactButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ContactButton);
        // Indices 0 and 1 are positions in the ContactButton styleable array; without the
        // attributes, the margin is 0 px and primary is false.
        leftMargin = a.getDimensionPixelSize(0, 0);
        primary = a.getBoolean(1, false);
        // Recycle only after both reads, because values cannot be read from a recycled TypedArray.
        a.recycle();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Attaching to this view adds the layout's children directly, so the findViewById calls
        // below must come after it.
        LayoutInflater.from(context).inflate(R.layout.contact_button, this, true);
        icon = findViewById(android.R.id.icon);
        titleView = findViewById(android.R.id.title);
        // The title stays hidden until setText supplies non-empty text.
        titleView.setVisibility(GONE);
        progressBar = findViewById(R.id.contact_button_progress_bar);
    }

    public void setColor(@ColorInt int color) {
        icon.setColorFilter(color);
        titleView.setTextColor(color);
        setBarColor(color);
    }

    public void showProgressBar() {
        progressBar.setVisibility(VISIBLE);
        // Both updates read progressBar.isShown(), so they must run after the visibility change
        // above.
        updateIconVisibility();
        updateTextVisibility();
    }

    public void hideProgressBar() {
        progressBar.setVisibility(GONE);
        updateIconVisibility();
        updateTextVisibility();
    }

    private void setBarColor(@ColorInt int color) {
        Drawable drawable = progressBar.getIndeterminateDrawable();
        // Tinting is skipped when the progress bar has no indeterminate drawable.
        if (drawable != null) {
            drawable.setTint(color);
        }
    }

    public void setImageResource(int resId) {
        icon.setImageResource(resId);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        // Offsets the title from the icon by the styled leftMargin, changing the existing params
        // object in place.
        params.setMargins(leftMargin, 0, 0, 0);
        updateIconVisibility();
    }

    public void setImageDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        params.setMargins(leftMargin, 0, 0, 0);
        updateIconVisibility();
    }

    public void setProgressBarColorRes(int c) {
        setProgressBarColor(ContextCompat.getColor(getContext(), c));
    }

    public void setProgressBarColor(int c) {
        setBarColor(c);
    }

    public void setText(int resId) {
        titleView.setText(resId);
        // The padding of 8 is in raw pixels, not dp.
        titleView.setPadding(8, 0, 0, 0);
        titleView.setAllCaps(true);
        updateTextVisibility();
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    private void updateTextVisibility() {
        // For example, the text "Call" with the progress bar visible gives GONE, and the same text
        // with the bar hidden gives VISIBLE.
        titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) || progressBar.isShown() ? GONE : VISIBLE);
    }

    private void updateIconVisibility() {
        icon.setVisibility(icon.getDrawable() == null || progressBar.isShown() ? GONE : VISIBLE);
    }

    public void setButtonTextColor(int color) {
        // Unlike setColor, the argument is a color resource id resolved here, not a color value.
        titleView.setTextColor(getResources().getColor(color));
    }

}
