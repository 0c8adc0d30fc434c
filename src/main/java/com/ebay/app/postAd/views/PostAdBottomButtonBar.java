/*
 * A bottom bar holding preview and post buttons that slides up into view and down out of it. It
 * starts pushed down by its own height, so it is offscreen until showBar animates it to zero;
 * hideBar animates it back down and the animation end listener then sets it GONE. The animating
 * flag lets a show or hide interrupt a running slide by starting a new one.
 */
package com.ebay.app.postAd.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ebay.app.R;

public class PostAdBottomButtonBar extends LinearLayout {

    private ConstraintLayout previewButton;
    private ConstraintLayout postButton;

    private boolean animating = false;

    private int barHeight;

    public PostAdBottomButtonBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    private void initViews() {

        setOrientation(VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.post_ad_bottom_bar, this, true);

        previewButton = (ConstraintLayout) findViewById(R.id.preview_ad_button);

        postButton = (ConstraintLayout) findViewById(R.id.post_ad_button);

        barHeight = getResources().getDimensionPixelSize(R.dimen.promote_bottom_bar_height);

        // Starts offscreen by barHeight while still VISIBLE, so the first showBar slides it in.
        setTranslationY(barHeight);
    }

    public void showButtons() {
        previewButton.setVisibility(View.VISIBLE);
        postButton.setVisibility(View.VISIBLE);
    }

    public void showPostOnly() {
        previewButton.setVisibility(View.GONE);
        postButton.setVisibility(View.VISIBLE);
    }

    public void hideBar() {
        // If fully shown or mid slide, slide down; otherwise it is already offscreen and only
        // needs hiding.
        if (getTranslationY() == 0 || animating) {
            animateTranslation(0, barHeight);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void showBar() {
        setVisibility(View.VISIBLE);
        // A new slide always starts from barHeight, so reversing a running hide makes the bar jump
        // to the fully hidden position first.
        if (getTranslationY() != 0 || animating) {
            animateTranslation(barHeight, 0);
        }
    }

    // Temporarily disables the buttons so they can't be clicked repeatedly.
    public void disableButtonsTemporarily() {
        postButton.setEnabled(false);
        previewButton.setEnabled(false);

        // The buttons come back after 500 ms through this view's message queue.
        postDelayed(() -> enableButtons(), 500L);
    }

    private void enableButtons() {
        postButton.setEnabled(true);
        previewButton.setEnabled(true);
    }

    public void setPreviewAdButtonClickListener(OnClickListener listener) {
        previewButton.setOnClickListener(listener);
    }

    public void setPostAdButtonClickListener(OnClickListener listener) {
        postButton.setOnClickListener(listener);
    }

    private void animateTranslation(int start, int end) {
        ObjectAnimator transitionAnimation = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, start, end);
        transitionAnimation.setDuration(getResources().getInteger(R.integer.feature_selector_duration));
        transitionAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // Only a hide that ended with the bar at barHeight goes GONE; a show that finished
                // at zero leaves it visible.
                if (end == barHeight && getTranslationY() == barHeight) {
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        transitionAnimation.start();
    }
}
