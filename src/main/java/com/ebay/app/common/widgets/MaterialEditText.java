/*
 * Draws its own floating label, underline, error or helper line and character counter in onDraw,
 * in space reserved by updatePadding. Top padding makes room for the label and bottom padding for
 * the line and the text under it, on top of the inner padding set through setPaddings. Setters
 * store a value and then either invalidate to redraw or call updatePadding, which recomputes both
 * paddings and redraws. setError keeps the error in this class instead of the platform popup and
 * tells the OnErrorListener each time it is set.
 */
package com.ebay.app.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.ebay.app.R;

/**
 * A text field in the Material style: a label floats above the text once there is text, and a line
 * below the field shows the error or, without one, the helper text. Errors are drawn there instead
 * of in a popup, and can be hidden while the field still counts as in error.
 */
public class MaterialEditText extends AppCompatEditText {

    /**
     * Shared by the label, the bottom text and the counter; each draw sets its size and colour
     * before use.
     */
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int labelTextSize;
    private final int bottomTextSize;
    private final int spacing;

    private CharSequence floatingLabelText;
    private boolean floatingLabel;
    private int maxCharacters;
    private CharSequence helperText;
    private CharSequence errorText;
    private boolean helperTextAlwaysShown;
    private boolean hideErrorText;
    private boolean hideUnderline;
    /**
     * Colour of the unfocused label, the underline, the helper text and the counter; taken from
     * the hint colour at construction.
     */
    private int baseHintTextColor;
    private boolean useCustomHintTextColor;
    /**
     * Added to the top padding between the label and the text.
     */
    private int extraBottomPaddingForFloatingLabel;
    private final int errorColor;
    private final int accentColor;
    private boolean characterCountBar;
    /**
     * The caller's top and bottom padding, kept so updatePadding can add the label and bottom-line
     * space to them.
     */
    private int innerPaddingTop;
    private int innerPaddingBottom;
    private OnErrorListener onErrorListener;

    /** Told after each change of the field's error. */
    public interface OnErrorListener {
        void onErrorChanged(CharSequence error);
    }

    public MaterialEditText(Context context) {
        this(context, null);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        labelTextSize = getResources().getDimensionPixelSize(R.dimen.material_edit_text_label_size);
        bottomTextSize = getResources().getDimensionPixelSize(R.dimen.material_edit_text_bottom_size);
        spacing = getResources().getDimensionPixelSize(R.dimen.material_edit_text_spacing);
        errorColor = ContextCompat.getColor(context, R.color.materialEditTextError);
        accentColor = ContextCompat.getColor(context, R.color.colorAccent);
        // Read before any custom colour is set, so this is the hint colour the style gives.
        baseHintTextColor = getCurrentHintTextColor();
        // The default edit text background is removed; onDraw draws the underline that replaces
        // it.
        setBackground(null);
        // Inner paddings are still 0 here, so any top or bottom padding from the style is replaced
        // by the label and bottom-line space alone.
        updatePadding();
    }

    public void setFloatingLabelText(CharSequence text) {
        floatingLabelText = text;
        invalidate();
    }

    /** 0: no floating label; otherwise the hint floats above the text once something is typed. */
    public void setFloatingLabel(int mode) {
        floatingLabel = mode != 0;
        invalidate();
    }

    /** Shows a "typed / max" counter under the field; 0 hides it. */
    public void setMaxCharacters(int max) {
        maxCharacters = max;
        invalidate();
    }

    /** Shows the typed-character counter under the field, also while no maximum is set. */
    public void showCharacterCountBar() {
        characterCountBar = true;
        invalidate();
    }

    /** Padding around the text itself; the label above and the helper line below add to it. */
    public void setPaddings(int left, int top, int right, int bottom) {
        innerPaddingTop = top;
        innerPaddingBottom = bottom;
        // Left and right go straight to the view; the current top and bottom are passed only to be
        // overwritten by updatePadding right after.
        setPadding(left, getPaddingTop(), right, getPaddingBottom());
        updatePadding();
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public int getErrorColor() {
        return errorColor;
    }

    public void setHelperText(CharSequence text) {
        helperText = text;
        updatePadding();
    }

    /**
     * Shows the helper text also while the field is empty and not focused.
     */
    public void setHelperTextAlwaysShown(boolean alwaysShown) {
        helperTextAlwaysShown = alwaysShown;
        invalidate();
    }

    public void setHideErrorText(boolean hide) {
        hideErrorText = hide;
        invalidate();
    }

    public void setHideUnderline(boolean hide) {
        hideUnderline = hide;
        invalidate();
    }

    public void setBaseHintTextColor(int color) {
        baseHintTextColor = color;
        // Only changes the platform hint colour while custom hint colour is on; the stored colour
        // is used in onDraw either way.
        if (useCustomHintTextColor) {
            setHintTextColor(color);
        }
        invalidate();
    }

    public void setUseCustomHintTextColor(boolean use) {
        useCustomHintTextColor = use;
        if (use) {
            setHintTextColor(baseHintTextColor);
        }
    }

    public void setAccentTypeface(Typeface typeface) {
        labelPaint.setTypeface(typeface);
        invalidate();
    }

    public int getExtraBottomPaddingForFloatingLabel() {
        return extraBottomPaddingForFloatingLabel;
    }

    public void setExtraBottomPaddingForFloatingLabel(int padding) {
        extraBottomPaddingForFloatingLabel = padding;
        updatePadding();
    }

    /**
     * Shows the message under the field (unless error text is hidden); null clears it.
     */
    @Override
    public void setError(CharSequence error) {
        // Kept here instead of being passed to the superclass, so the platform error popup and
        // icon never show.
        errorText = error;
        invalidate();
        if (onErrorListener != null) {
            onErrorListener.onErrorChanged(error);
        }
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        // The icon is dropped; only the message is kept.
        setError(error);
    }

    @Override
    public CharSequence getError() {
        return errorText;
    }

    /**
     * Also true while error text is hidden, so the field can be in error with nothing shown.
     */
    public boolean hasError() {
        return errorText != null;
    }

    private void updatePadding() {
        // With label size 12, spacing 8, no extra and inner top 4, the top padding is 24 px.
        int top = labelTextSize + spacing + extraBottomPaddingForFloatingLabel + innerPaddingTop;
        // Room for one bottom text line with spacing above and below it; bottom size 12, spacing 8
        // and inner bottom 4 give 32 px.
        int bottom = bottomTextSize + 2 * spacing + innerPaddingBottom;
        setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Scroll is added because the canvas is in scrolled content coordinates, which keeps the
        // decorations fixed while the text scrolls.
        int left = getScrollX() + getPaddingLeft();
        int right = getScrollX() + getWidth() - getPaddingRight();
        boolean showError = errorText != null && !hideErrorText;

        // An explicit label text wins; otherwise the hint is used only when floating mode is on.
        CharSequence label = !TextUtils.isEmpty(floatingLabelText) ? floatingLabelText : floatingLabel ? getHint() : null;
        // The label appears only once the field has text, when the hint itself is no longer shown.
        if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(getText())) {
            labelPaint.setTextSize(labelTextSize);
            labelPaint.setColor(hasFocus() ? accentColor : baseHintTextColor);
            // Its baseline is labelTextSize below the top, inside the top padding.
            canvas.drawText(label.toString(), left, getScrollY() + labelTextSize, labelPaint);
        }

        // Half a spacing below the text area, inside the bottom padding.
        int lineY = getScrollY() + getHeight() - getPaddingBottom() + spacing / 2;
        if (!hideUnderline) {
            underlinePaint.setColor(showError ? errorColor : hasFocus() ? accentColor : baseHintTextColor);
            // The height is 1 or 2 dp turned into pixels; at density 3 that is 3 px, or 6 px while
            // focused or in error.
            canvas.drawRect(left, lineY, right, lineY + (hasFocus() || showError ? 2 : 1) * getResources().getDisplayMetrics().density, underlinePaint);
        }

        // A shown error replaces the helper text; the helper text otherwise shows only while
        // focused, not empty, or always-shown.
        CharSequence bottomText = showError ? errorText
                : (helperTextAlwaysShown || hasFocus() || !TextUtils.isEmpty(getText())) ? helperText : null;
        if (!TextUtils.isEmpty(bottomText)) {
            labelPaint.setTextSize(bottomTextSize);
            labelPaint.setColor(showError ? errorColor : baseHintTextColor);
            // Cut with an ellipsis to the width between the paddings, so it stays on one line.
            String text = TextUtils.ellipsize(bottomText, labelPaint, right - left, TextUtils.TruncateAt.END).toString();
            canvas.drawText(text, left, lineY + spacing + bottomTextSize, labelPaint);
        }
        // A counter appears when a maximum is set or the count bar is on.
        if (maxCharacters > 0 || characterCountBar) {
            labelPaint.setTextSize(bottomTextSize);
            // Error colour only once the length is over the maximum; reaching it exactly keeps the
            // hint colour.
            labelPaint.setColor(maxCharacters > 0 && length() > maxCharacters ? errorColor : baseHintTextColor);
            // 12 characters with a maximum of 10 give "12 / 10"; with no maximum just "12".
            String counter = maxCharacters > 0 ? length() + " / " + maxCharacters : String.valueOf(length());
            // Right-aligned, on the same baseline as the helper or error text.
            canvas.drawText(counter, right - labelPaint.measureText(counter), lineY + spacing + bottomTextSize, labelPaint);
        }
    }
}
