package com.ebay.app.common.utils;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * The app's animation settings: timing curves and the slide of panels in and out from below.
 */
public final class AnimationConfig {

    /** Standard curve: quick start, gentle stop. */
    public static final Interpolator DEFAULT_INTERPOLATOR = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
    public static final Interpolator INTERPOLATOR = DEFAULT_INTERPOLATOR;
    public static final Interpolator interpolator = DEFAULT_INTERPOLATOR;

    /** Cubic-bezier control points (x1, y1, x2, y2) of the named timing curves. */
    public static final float[] CURVE_FAST_OUT = {0.4f, 0f, 1f, 1f};
    public static final float[] CURVE_EASE_OUT = {0f, 0f, 0.58f, 1f};
    public static final float[] CURVE_LINEAR = {0f, 0f, 1f, 1f};

    private static final long SLIDE_DURATION_MS = 250L;

    private AnimationConfig() {
    }

    /**
     * Slides the view up into place from distance pixels below, after delay milliseconds.
     */
    public static void slideIn(View view, int distance, long delay, SimpleAnimatorListener listener) {
        view.setTranslationY(distance);
        view.animate().translationY(0f).setStartDelay(delay).setDuration(SLIDE_DURATION_MS)
                .setInterpolator(DEFAULT_INTERPOLATOR).setListener(listener).start();
    }

    /**
     * A short pop: the view grows by a fifth and settles back (e.g. a toggled favourite).
     */
    public static void animate(View view) {
        view.animate().scaleX(1.2f).scaleY(1.2f).setStartDelay(0L).setDuration(SLIDE_DURATION_MS / 2)
                .setInterpolator(DEFAULT_INTERPOLATOR)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(SLIDE_DURATION_MS / 2).start())
                .start();
    }

    /**
     * Slides the view down by distance pixels.
     */
    public static void slideOut(View view, int distance, SimpleAnimatorListener listener) {
        view.animate().translationY(distance).setStartDelay(0L).setDuration(SLIDE_DURATION_MS)
                .setInterpolator(DEFAULT_INTERPOLATOR).setListener(listener).start();
    }

    /** Fades the view in over duration milliseconds, showing it first. */
    public static void animateIn(View view, long duration) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setStartDelay(0L).setDuration(duration).setInterpolator(DEFAULT_INTERPOLATOR)
                .setListener(null).start();
    }

    /**
     * Pops the view in after delay milliseconds: it grows from fromScale to full size as it fades
     * in; the listener hears the animation's start and end.
     */
    public static void animateIn(float fromScale, long delay, View view, Animator.AnimatorListener listener) {
        view.setAlpha(0f);
        view.setScaleX(fromScale);
        view.setScaleY(fromScale);
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setStartDelay(delay).setDuration(SLIDE_DURATION_MS)
                .setInterpolator(DEFAULT_INTERPOLATOR).setListener(listener).start();
    }

    /** Fades the view out over duration milliseconds, then hides it (GONE). */
    public static void animateOut(View view, long duration) {
        view.animate().alpha(0f).setStartDelay(0L).setDuration(duration).setInterpolator(DEFAULT_INTERPOLATOR)
                .setListener(null).withEndAction(() -> view.setVisibility(View.GONE)).start();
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

    /** The same listener under its other name. */
    public abstract static class AnimationListener extends SimpleAnimatorListener {
    }
}
