package com.ebay.app.common.utils;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Maps a progress (0..1) onto a value moving from {@code from} to {@code to} while the progress
 * runs through the window [start, end], along the standard easing curve (cubic Bézier 0.4, 0, 0.2,
 * 1). Before the window the value is {@code from}, after it {@code to}.
 */
public class CubicBezierInterpolator implements Interpolator {

    private final Interpolator curve;
    private float start;
    private float end;
    private float from;
    private float to;

    public CubicBezierInterpolator(float start, float end, float from, float to) {
        this(start, end, from, to, new float[]{0.4f, 0f, 0.2f, 1f});
    }

    /** With another curve: its control points (x1, y1, x2, y2), e.g. AnimationConfig.CURVE_LINEAR. */
    public CubicBezierInterpolator(float start, float end, float from, float to, float[] controlPoints) {
        this.start = start;
        this.end = end;
        this.from = from;
        this.to = to;
        this.curve = new PathInterpolator(controlPoints[0], controlPoints[1], controlPoints[2], controlPoints[3]);
    }

    public float getStartFraction() {
        return start;
    }

    public void setStartFraction(float start) {
        this.start = start;
    }

    public void setEndFraction(float end) {
        this.end = end;
    }

    public void setStartValue(float from) {
        this.from = from;
    }

    public void setEndValue(float to) {
        this.to = to;
    }

    public CubicBezierInterpolator startAt(float start) {
        this.start = start;
        return this;
    }

    public CubicBezierInterpolator endAt(float end) {
        this.end = end;
        return this;
    }

    @Override
    public float getInterpolation(float progress) {
        float t = end <= start ? (progress < start ? 0f : 1f) : (progress - start) / (end - start);
        t = Math.max(0f, Math.min(1f, t));
        return from + (to - from) * curve.getInterpolation(t);
    }
}
