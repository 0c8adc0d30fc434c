/*
 * Draws a horizontal track with two round handles that select an integer sub-range of [minValue,
 * maxValue], and reports changes of the selected values to an OnRangeChangedListener. Values map
 * linearly to pixel x positions between trackLeft and trackRight, which onSizeChanged derives from
 * the view width; minPosition and maxPosition hold the handle centers that onDraw paints. A touch
 * first goes to a GestureDetector whose onDown decides which handle is pressed. Moves then drag
 * that handle freely and update its value by rounding, and the up or cancel animates both handles
 * to the exact positions of their values.
 */
package com.ebay.app.common.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.ebay.app.R;

public class RangeSeekBar extends View {
    private int selectionColor;
    private int unselectedColor;
    private float handleRadius;
    private float handlePressedHaloWidth;
    /**
     * Selected bounds. setMinSelectedValue caps the minimum one below the current maximum and then
     * raises it to at least minValue, and setMaxSelectedValue does the mirror image.
     */
    private int minSelectedValue;
    private int maxSelectedValue;
    private int minValue;
    private int maxValue;
    private float seekBarWidth;
    private Paint unselectedPaint;
    private Paint selectionPaint;
    private Paint selectedLinePaint;
    private Paint haloPaint;
    private Paint shadowPaint;
    private boolean isMinPressed;
    private boolean isMaxPressed;
    /**
     * Pixel x of each handle center. During a drag or animation these lie between value positions;
     * otherwise updatePositions sets them from the selected values.
     */
    private float minPosition;
    private float maxPosition;
    /**
     * maxValue - minValue as a float, clamped at zero, so the position conversions divide in
     * floating point.
     */
    private float valueRange;
    private float centerY;
    private float trackLength;
    private float trackLeft;
    private float trackRight;
    /**
     * 48 dp: the side of the square hit box around a handle when the radius is smaller, and the
     * gap below which onDown splits the two handles' hit areas.
     */
    private float minTouchTarget;
    /**
     * 5 dp: the margin kept around the handles, also used as the blur radius of the shadow.
     */
    private float edgePadding;
    private ValueAnimator minAnimator;
    private ValueAnimator maxAnimator;
    private OnRangeChangedListener rangeChangedListener;

    private GestureDetector gestureDetector;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With a defStyleAttr of 0, values come from the XML attributes and theme, falling back to
        // the defaults below.
        initAttributes(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.RangeSeekBar,
                defStyleAttr,
                0
        );

        final DisplayMetrics metrics = getResources().getDisplayMetrics();

        try {
            selectionColor = attributes.getColor(R.styleable.RangeSeekBar_selectionColor, Color.BLUE);
            unselectedColor = attributes.getColor(R.styleable.RangeSeekBar_unselectedColor, Color.LTGRAY);
            handleRadius = attributes.getDimension(
                    R.styleable.RangeSeekBar_handleRadius,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics)
            );
            handlePressedHaloWidth = attributes.getDimension(
                    R.styleable.RangeSeekBar_handlePressedHaloWidth,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics)
            );
            minValue = attributes.getInt(R.styleable.RangeSeekBar_minValue, 0);
            maxValue = attributes.getInt(R.styleable.RangeSeekBar_maxValue, 10);
            // maxSelectedValue is set before the selected setters run, so setMinSelectedValue caps
            // the minimum against maxValue instead of the field's initial 0; the minimum is then
            // resolved before the maximum is compared against it.
            maxSelectedValue = maxValue;
            setMinSelectedValue(attributes.getInt(R.styleable.RangeSeekBar_minSelectedValue, minValue));
            setMaxSelectedValue(attributes.getInt(R.styleable.RangeSeekBar_maxSelectedValue, maxValue));
            seekBarWidth = attributes.getDimension(
                    R.styleable.RangeSeekBar_seekBarWidth,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics)
            );
        } finally {
            attributes.recycle();
        }

        // Touch target and edge padding are converted from dp once, using the same display metrics
        // as the attribute defaults.
        minTouchTarget = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, metrics);
        edgePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);

        initialize();
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Example with handleRadius 32 px, halo 8 px and edgePadding 10 px: 64 + max(4, 10) * 2 =
        // 84 px, which leaves room for a handle plus the margin above and below.
        return (int) (handleRadius * 2 + Math.max(handlePressedHaloWidth / 2, edgePadding) * 2);
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // Room for two handle diameters side by side, plus the halo at both ends.
        return (int) (4 * handleRadius + handlePressedHaloWidth * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size is the padding plus the suggested minimum; resolveSizeAndState then
        // applies the parent's exact or at-most constraint.
        int width = resolveSizeAndState(
                getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth(),
                widthMeasureSpec,
                1);
        int height = resolveSizeAndState(
                getPaddingTop() + getPaddingBottom() + getSuggestedMinimumHeight(),
                heightMeasureSpec,
                1);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The track and the handles are all drawn on this horizontal center line.
        centerY = h / 2.0F;

        // Track bounds must be computed before the positions, because valueToPosition reads
        // trackLeft and trackLength.
        updateTrackBounds();
        updatePositions();
    }

    private void initialize() {
        enableSoftwareLayer();

        // Derived from the final minValue and maxValue that were read from the attributes.
        updateValueRange();

        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint.setColor(unselectedColor);
        unselectedPaint.setStrokeWidth(seekBarWidth);

        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionPaint.setColor(selectionColor);

        // Copies selectionPaint's color and anti-aliasing, then adds only the stroke width for the
        // selected segment.
        selectedLinePaint = new Paint(selectionPaint);
        selectedLinePaint.setStrokeWidth(seekBarWidth);

        haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        haloPaint.setColor(selectionColor);
        // Half-transparent selection color for the pressed halo. setSelectionColor reapplies this
        // alpha because setColor replaces it.
        haloPaint.setAlpha(128);

        // There is no anti-alias flag here; the BlurMaskFilter with radius edgePadding softens the
        // circle into a shadow.
        shadowPaint = new Paint(0);
        shadowPaint.setColor(Color.argb(127, 0, 0, 0));
        shadowPaint.setMaskFilter(new BlurMaskFilter(edgePadding, BlurMaskFilter.Blur.NORMAL));

        gestureDetector = new GestureDetector(getContext(), new SeekGestureListener());
    }

    private void updateValueRange() {
        valueRange = maxValue - minValue;
        if( valueRange < 0 )
            valueRange = 0;
    }

    private void updateTrackBounds() {
        // The usable width, minus both paddings, one handle diameter, and the larger of edge
        // padding and halo on each side, so that handles at the ends stay fully visible. Example:
        // width 400, no padding, radius 32, halo 8 and edge 10 gives 400 - 64 - 20 = 316.
        trackLength = getWidth() - getPaddingLeft() - getPaddingRight() - handleRadius * 2 - Math.max(edgePadding, handlePressedHaloWidth) * 2;
        // The track is centered in the full width: trackLeft = (400 - 316) / 2 = 42 and trackRight
        // = 358. Padding shrinks the track symmetrically rather than shifting it.
        trackRight = getWidth() - (getWidth() - trackLength)/2;
        trackLeft = (getWidth() - trackLength)/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The unselected segments run from each track end to the nearer handle; the selected
        // segment lies between the handles.
        canvas.drawLine(
                (getWidth() - trackLength)/2,
                centerY,
                minPosition,
                centerY,
                unselectedPaint);
        canvas.drawLine(
                maxPosition,
                centerY,
                getWidth() - (getWidth()-trackLength)/2,
                centerY,
                unselectedPaint);
        canvas.drawLine(
                minPosition,
                centerY,
                maxPosition,
                centerY,
                selectedLinePaint);

        // Halos are drawn before the handles, so only the ring outside handleRadius shows.
        if (isMinPressed) {
            canvas.drawCircle(minPosition, centerY, handleRadius + handlePressedHaloWidth, haloPaint);
        }

        if (isMaxPressed) {
            canvas.drawCircle(maxPosition, centerY, handleRadius + handlePressedHaloWidth, haloPaint);
        }

        // Shadows go beneath the filled handles; only the blur spreading past handleRadius stays
        // visible.
        canvas.drawCircle(minPosition, centerY, handleRadius, shadowPaint);
        canvas.drawCircle(maxPosition, centerY, handleRadius, shadowPaint);
        canvas.drawCircle(minPosition, centerY, handleRadius, selectionPaint);
        canvas.drawCircle(maxPosition, centerY, handleRadius, selectionPaint);
    }

    private void updatePositions() {
        // Snaps both handles to their values at once without animation; used on size changes and
        // by the programmatic setters.
        minPosition = getMinPositionFromValue();
        maxPosition = getMaxPositionFromValue();

        invalidate();
    }

    private void animateToPositions() {
        // Called on finger release. Cancelling first stops an earlier animator from writing stale
        // positions alongside the new one.
        cancelAnimations();

        float newMinPosition = getMinPositionFromValue();
        float newMaxPosition = getMaxPositionFromValue();

        // Only a handle whose current pixel position differs from its value's position is
        // animated; its listener writes the animated x into the field and redraws each frame.
        if (minPosition != newMinPosition) {
            minAnimator = createAnimator(minPosition, newMinPosition);
            minAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    minPosition = (Float) animator.getAnimatedValue();
                    invalidate();
                }
            });

            minAnimator.start();
        } else {
            invalidate();
        }

        if (maxPosition != newMaxPosition) {
            maxAnimator = createAnimator(maxPosition, newMaxPosition);
            maxAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    maxPosition = (Float) animator.getAnimatedValue();
                    invalidate();
                }
            });

            maxAnimator.start();
        } else {
            invalidate();
        }
    }

    private ValueAnimator createAnimator(float from, float to) {
        final ValueAnimator animator = ValueAnimator.ofFloat(from, to);

        animator.setDuration(100);
        animator.setInterpolator(new DecelerateInterpolator());

        return animator;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops running animators so their listeners stop invalidating a view that has left the
        // window.
        cancelAnimations();

        super.onDetachedFromWindow();
    }

    private void cancelAnimations() {
        if (maxAnimator != null) {
            maxAnimator.cancel();
            maxAnimator = null;
        }

        if (minAnimator != null) {
            minAnimator.cancel();
            minAnimator = null;
        }
    }

    private void enableSoftwareLayer() {
        // Keeps drawing on a software layer, where the shadow paint's blur mask filter is applied;
        // this step is skipped in the layout editor.
        if (! isInEditMode()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public int getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor(int selectionColor) {
        this.selectionColor = selectionColor;
        // All three selection paints share the color. haloPaint's alpha is restored to 128 because
        // setColor overwrites it.
        selectionPaint.setColor(selectionColor);
        selectedLinePaint.setColor(selectionColor);
        haloPaint.setColor(selectionColor);
        haloPaint.setAlpha(128);
        invalidate();
    }

    public int getUnselectedColor() {
        return unselectedColor;
    }

    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
        unselectedPaint.setColor(unselectedColor);
        invalidate();
    }

    public float getHandleRadius() {
        return handleRadius;
    }

    public void setHandleRadius(float handleRadius) {
        // Requests a new measure, since the suggested minimum size and the track bounds depend on
        // the radius.
        this.handleRadius = handleRadius;
        requestLayout();
    }

    public float getHandlePressedHaloWidth() {
        return handlePressedHaloWidth;
    }

    public void setHandlePressedHaloWidth(float handlePressedHaloWidth) {
        this.handlePressedHaloWidth = handlePressedHaloWidth;
        requestLayout();
    }

    public int getMinSelectedValue() {
        return minSelectedValue;
    }

    public void setMinSelectedValue(int minSelectedValue) {
        // Example: with maxSelectedValue 7, a request of 9 becomes 6; with minValue 0, a request
        // of -3 becomes 0. The listener is notified even when the value does not change.
        this.minSelectedValue = minSelectedValue >= maxSelectedValue ? maxSelectedValue - 1 : minSelectedValue;
        this.minSelectedValue = this.minSelectedValue < minValue ? minValue : this.minSelectedValue;
        notifyRangeChanged();
        updatePositions();
    }

    public int getMaxSelectedValue() {
        return maxSelectedValue;
    }

    public void setMaxSelectedValue(int maxSelectedValue) {
        // Example: with minSelectedValue 3, a request of 2 becomes 4; with maxValue 10, a request
        // of 15 becomes 10.
        this.maxSelectedValue = maxSelectedValue <= minSelectedValue ? minSelectedValue + 1 : maxSelectedValue;
        this.maxSelectedValue = this.maxSelectedValue > maxValue ? maxValue : this.maxSelectedValue;
        notifyRangeChanged();
        updatePositions();
    }

    public int getMinValue() {
        return minValue;
    }

    /**
     * It sets minimum value shown in the seek bar
     * @param minValue the int value that will be set as the minValue
     * @throws IllegalArgumentException if minValue is greater than or equal to maxValue
     */
    public void setMinValue(int minValue) {
        if (minValue >= maxValue) throw new IllegalArgumentException("Min value cannot be greater or equal to max value");
        this.minValue = minValue;
        // Selections move, and the listener fires, only when the current minimum falls below the
        // new bound. Example: raising minValue to 5 with a selection of 2..4 gives 5..6, because
        // the maximum is pushed up to keep a one-value gap.
        if (minSelectedValue < minValue) {
            minSelectedValue = minValue;
            maxSelectedValue = Math.max(maxSelectedValue, minValue + 1);
            notifyRangeChanged();
        }
        updateValueRange();
        updatePositions();
    }

    public int getMaxValue() {
        return maxValue;
    }

    /**
     * It sets maximum value shown in the seek bar
     * @param maxValue the int value that will be set as the maxValue
     * @throws IllegalArgumentException if maxValue is less than or equal to minValue
     */
    public void setMaxValue(int maxValue) {
        if (maxValue <= minValue) throw new IllegalArgumentException("Max value cannot be less than or equal to min value");
        this.maxValue = maxValue;
        // The mirror of setMinValue. Example: lowering maxValue to 5 with a selection of 6..8
        // gives 4..5.
        if (maxSelectedValue > maxValue) {
            maxSelectedValue = maxValue;
            minSelectedValue = Math.min(minSelectedValue, maxValue - 1);
            notifyRangeChanged();
        }
        updateValueRange();
        updatePositions();
    }

    public float getSeekBarWidth() {
        return seekBarWidth;
    }

    public void setSeekBarWidth(float seekBarWidth) {
        this.seekBarWidth = seekBarWidth;
        // Stroke width only affects the two line paints, so a redraw is enough and no layout is
        // needed.
        unselectedPaint.setStrokeWidth(seekBarWidth);
        selectedLinePaint.setStrokeWidth(seekBarWidth);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onDown always returns true, so the detector reports ACTION_DOWN as handled. Moves, ups
        // and cancels, which the default listener methods leave unhandled, fall through to the
        // dragging code below.
        boolean handled = gestureDetector.onTouchEvent(event);

        if (! handled) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Lets the parent intercept touches again; onDown blocked this while a handle was
                // pressed.
                getParent().requestDisallowInterceptTouchEvent(false);

                isMinPressed = false;
                isMaxPressed = false;

                // Snaps the freely dragged handles to the exact pixel positions of their rounded
                // values.
                animateToPositions();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float x = event.getX();
                if (isMaxPressed) {
                    // Keeps the max handle at least one value's width to the right of the min
                    // handle, and at most at trackRight. With trackLength 316 and a range of 10,
                    // that gap is 31.6 px.
                    if (x < (minPosition + getPixelsPerValue())) {
                        x = minPosition + getPixelsPerValue();
                    }else if (x > trackRight){
                        x = trackRight;
                    }
                    // The handle follows the finger continuously; only the reported value is
                    // rounded.
                    maxPosition = x;
                    updateMaxFromTouch();
                    invalidate();
                } else if (isMinPressed) {
                    // Keeps the min handle at or right of trackLeft, and at least one value's
                    // width left of the max handle.
                    if (x < trackLeft){
                        x = trackLeft;
                    } else if (x > (maxPosition - getPixelsPerValue())) {
                        x = maxPosition - getPixelsPerValue();
                    }
                    minPosition = x;
                    updateMinFromTouch();
                    invalidate();
                }
            } else {
                // Any other action is returned unhandled.
                return handled;
            }

            handled = true;
        }

        return handled;
    }

    private float getPixelsPerValue() {
        return trackLength / valueRange;
    }

    private void updateMaxFromTouch() {
        // The value is the nearest integer to the handle position, so the listener fires only when
        // the drag crosses into a different value.
        int newMaxSelectedValue = positionToValue(maxPosition);

        if (newMaxSelectedValue != maxSelectedValue) {
            maxSelectedValue = newMaxSelectedValue;
            notifyRangeChanged();
        }
    }

    private void notifyRangeChanged() {
        if (rangeChangedListener != null) {
            rangeChangedListener.onRangeChanged(minSelectedValue, maxSelectedValue);
        }
    }

    private void updateMinFromTouch() {
        int newMinSelectedValue = positionToValue(minPosition);

        if (newMinSelectedValue != minSelectedValue) {
            minSelectedValue = newMinSelectedValue;
            notifyRangeChanged();
        }
    }

    private int positionToValue(float position) {
        // Example: with trackLeft 42, trackLength 316 and a range of 0..10, position 168.4 gives
        // round(126.4 / 316 * 10) = 4, so the value is 4.
        return Math.round((position - trackLeft) / trackLength * valueRange) + minValue;
    }

    private float getMinPositionFromValue() {
        return valueToPosition(minSelectedValue);
    }

    private float getMaxPositionFromValue() {
        return valueToPosition(maxSelectedValue);
    }

    private float valueToPosition(int value) {
        // The inverse of positionToValue: value 4 maps back to 4 / 10 * 316 + 42 = 168.4.
        // valueRange being a float keeps the division from truncating.
        return (value - minValue) / valueRange * trackLength + trackLeft;
    }

    private boolean isTouchingMin(float x, float y) {
        return isTouchingHandle(x, y, minPosition);
    }

    private boolean isTouchingMax(float x, float y) {
        return isTouchingHandle(x, y, maxPosition);
    }

    private boolean isTouchingHandle(float x, float y, float handlePosition) {
        // The hit box is a square with half-side max(handleRadius, 24 dp) around the handle center
        // on centerY, so small handles still get a 48 dp target.
        float rect = Math.max(handleRadius, minTouchTarget/2);
        if (x > (handlePosition - rect) && x < (handlePosition + rect)) {
            if (y > centerY - rect && y < centerY + rect) {
                return true;
            }
        }

        return false;
    }

    public void setRangeChangedListener(OnRangeChangedListener listener) {
        rangeChangedListener = listener;
    }

    /**
     * Receives both selected values. Drags notify only on an actual change, while
     * setMinSelectedValue and setMaxSelectedValue notify on every call.
     */
    public interface OnRangeChangedListener {
        void onRangeChanged(int minSelectedValue, int maxSelectedValue);
    }

    /**
     * Its onDown picks the handle to drag. It returns true so that the view keeps receiving the
     * rest of the touch.
     */
    class SeekGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            if (RangeSeekBar.this.isTouchingMax(event.getX(), event.getY()) ||
                    RangeSeekBar.this.isTouchingMin(event.getX(), event.getY())) {
                // Stops a scrolling parent from taking over the drag; this is undone on up or
                // cancel.
                getParent().requestDisallowInterceptTouchEvent(true);

                // An unfinished snap animation would otherwise keep moving the handle under the
                // finger.
                cancelAnimations();

                // Closer than one touch target, the handles' boxes overlap, so they are recentered
                // half a target right (max) and left (min) of the midpoint. Example: handles at
                // 100 and 120 with a 96 px target give a midpoint of 110, a max box at 158 and a
                // min box at 62.
                if ((maxPosition - minPosition) < minTouchTarget) {
                    float middlePosition = minPosition + ((maxPosition - minPosition) / 2);

                    if (isTouchingHandle(event.getX(), event.getY(), middlePosition + minTouchTarget/2)) {
                        isMaxPressed = true;
                    } else
                    if (isTouchingHandle(event.getX(), event.getY(), middlePosition - minTouchTarget/2)) {
                        isMinPressed = true;
                    }
                } else {
                    // When the boxes are apart, max wins where both match, and min takes the
                    // remaining touches.
                    if (isTouchingMax(event.getX(), event.getY())) {
                        isMaxPressed = true;
                    } else {
                        isMinPressed = true;
                    }
                }
            }

            return true;
        }
    }
}
