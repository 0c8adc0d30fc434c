/*
 * Builds the category button in code. The constructor lays the inflated children out vertically
 * and keeps the icon and label views, which the setters then change. The pulse animator is created
 * on the first start and reused after that. Stopping cancels it and makes the icon fully opaque
 * again.
 */
package com.ebay.app.home.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;

/**
 * Icon over a label, one button of the home feed's category row. While animating, the icon
 * gently pulses.
 */
public class CategoryButton extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;
    private ObjectAnimator animator;

    public CategoryButton(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // With attachToRoot true the layout's views become children of this button, which the
        // findViewById calls below need.
        LayoutInflater.from(context).inflate(R.layout.home_category_button, this, true);
        imageView = findViewById(R.id.home_category_button_image);
        textView = findViewById(R.id.home_category_button_text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageColor(int color) {
        imageView.setColorFilter(color);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void startButtonAnimation() {
        if (animator == null) {
            // Fades the icon from full opacity to 0.6 over 800 ms and back, so each full pulse
            // takes 1.6 s and repeats until cancelled.
            animator = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0.6f);
            animator.setDuration(800);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.start();
    }

    public void stopButtonAnimation() {
        // Before any start there is no animator and nothing to stop.
        if (animator != null) {
            animator.cancel();
            // Cancel leaves the alpha wherever the pulse was, so it is reset to fully opaque.
            imageView.setAlpha(1f);
        }
    }
}
