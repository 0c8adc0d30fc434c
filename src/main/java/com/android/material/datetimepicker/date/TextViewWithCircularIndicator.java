/*
 * A TextView that, while its indicator flag is set, paints a translucent filled circle in the
 * theme's colorPrimary and reports a "selected" content description built from a string resource.
 * The constructor reads the color and format once, initPaint configures the paint from them, and
 * onDraw and getContentDescription both read the same flag. The circle is drawn after
 * super.onDraw, so it lies over the text rather than under it.
 */
package com.android.material.datetimepicker.date;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ebay.app.R;

/**
 * A text view which, when its indicator is shown, draws a circle in the theme's primary color behind the text,
 * indicating that it's selected.
 */
public class TextViewWithCircularIndicator extends TextView {
  private final int circleColor;
  private final String selectedFormat;
  private boolean indicatorShown;

  Paint circlePaint = new Paint();

  public TextViewWithCircularIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);

    Resources res = context.getResources();
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {
        R.attr.colorPrimary
    });
    circleColor = res.getColor(a.getResourceId(0, -1));
    a.recycle();
    selectedFormat = res.getString(R.string.mdp_item_is_selected);

    initPaint();
  }

  private void initPaint() {
    circlePaint.setFakeBoldText(true);
    circlePaint.setAntiAlias(true);
    circlePaint.setColor(circleColor);
    circlePaint.setTextAlign(Align.CENTER);
    circlePaint.setStyle(Style.FILL);
    // Alpha must be set after setColor, because setColor also replaces alpha with the color's own;
    // 60 of 255 keeps the overlaid text readable.
    circlePaint.setAlpha(60);
  }

  public void setIndicatorShown(boolean indicatorShown) {
    // Only stores the flag; the circle appears or disappears on the next draw, so callers must get
    // the view redrawn.
    this.indicatorShown = indicatorShown;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (indicatorShown) {
      int width = getWidth();
      int height = getHeight();
      // For a 40x30 view the radius is 15 around (20,15), so the circle touches the top and bottom
      // edges.
      int radius = (Math.min(width, height) / 2);
      canvas.drawCircle(width / 2, height / 2, radius, circlePaint);
    }
  }

  @Override
  public CharSequence getContentDescription() {
    CharSequence itemText = getText();
    if (indicatorShown) {
      // The item text is passed as the only format argument.
      return String.format(selectedFormat, itemText);
    } else {
      return itemText;
    }
  }
}
