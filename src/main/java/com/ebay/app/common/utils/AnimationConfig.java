package com.ebay.app.common.utils;

import android.animation.Animator;

/**
 * Shared animation helpers.
 */
public final class AnimationConfig {
    private AnimationConfig() {
    }

    /** An animator listener whose callbacks do nothing unless overridden. */
    public abstract static class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
