/*
 * Shows a full-screen overlay that places an inflated bubble layout beside a target rectangle,
 * with the layout chosen by an integer anchor from 0 to 7. Setting the anchor swaps the bubble
 * background, sets a tinted copy as its shadow, and gives the text 24dp padding on one side. Both
 * anchor and text come from XML attributes in init. showAt stretches this view over its parent,
 * measures the bubble, then sets the bubble's top and left margins from formulas chosen by the
 * anchor. A click on the view calls dismiss, which hides it and runs onDismiss.
 */
package com.ebay.app.common.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ebay.app.R
import com.ebay.app.common.utils.AppContext
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip

/**
 * Tooltip view shown at a position relative to a given area.
 */
class TooltipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Values outside 0 to 7 match no branch, so the previous style stays, but calculateLeft and
     * calculateTop then throw.
     */
    private var anchor: Int = 0
        set(value) {
            field = value
            when (field) {
                0 -> applyStyle(R.drawable.tooltip_left_top, 16, 24, 16, 16)
                1 -> applyStyle(R.drawable.tooltip_right_top, 16, 24, 16, 16)
                2 -> applyStyle(R.drawable.tooltip_left_bottom, 16, 16, 16, 24)
                3 -> applyStyle(R.drawable.tooltip_right_bottom, 16, 16, 16, 24)
                4 -> applyStyle(R.drawable.tooltip_top_right, 16, 16, 24, 16)
                5 -> applyStyle(R.drawable.tooltip_top_left, 24, 16, 16, 16)
                6 -> applyStyle(R.drawable.tooltip_bottom_right, 16, 16, 24, 16)
                7 -> applyStyle(R.drawable.tooltip_bottom_left, 24, 16, 16, 16)
            }
        }
    /**
     * Inflated without being attached, so init adds it itself and showAt can set margins through
     * its FrameLayout.LayoutParams.
     */
    private val tooltipLayout: View = LayoutInflater.from(context).inflate(R.layout.tooltip_view, this, false)
    private var text: String = ""
        set(value) {
            field = value
            // findViewById searches this view's children, so tooltipLayout must already be added;
            // init does this before assigning text.
            findViewById<TextView>(R.id.tooltipViewText).text = value
        }

    var onDismiss: () -> Unit = {}

    companion object {
        private fun handleClick(tooltip: TooltipView, view: View) {
            tooltip.dismiss()
        }
    }

    init {
        addView(tooltipLayout)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TooltipView)

        anchor = typedArray.getInt(R.styleable.TooltipView_tooltipAnchor, 0)
        // When the attribute is absent, the anchor defaults to 0 and the text to an empty string.
        text = typedArray.getString(R.styleable.TooltipView_tooltipText) ?: ""

        typedArray.recycle()
        isClickable = true
        setOnClickListener { handleClick(this, it) }
    }

    private fun applyStyle(backgroundRes: Int, left: Int, top: Int, right: Int, bottom: Int) {
        findViewById<View>(R.id.tooltipViewTooltip).setBackgroundResource(backgroundRes)
        // mutate gives the shadow its own drawable state, so tinting it leaves the bubble
        // background's drawable untouched.
        findViewById<View>(R.id.tooltipViewTooltipShadow).background = getTintedDrawable(backgroundRes, R.color.iconEnabledLightBackground)

        setTextPadding(left, top, right, bottom)
    }

    private fun getTintedDrawable(drawableRes: Int, tint: Int): Drawable? {
        val context = AppContext.getContext()
        val color = ContextCompat.getColor(context, tint)

        val drawable = context.getDrawable(drawableRes)?.mutate()

        // A color value of 0 is skipped, and the drawable keeps its own colours.
        if (color != 0 && drawable != null) {
            drawable.setTint(color)
        }

        return drawable
    }

    private fun setTextPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val textView = findViewById<TextView>(R.id.tooltipViewText)
        // The padding arguments are in dp and are converted to pixels here.
        textView.setPadding(textView.context.dip(left), textView.context.dip(top), textView.context.dip(right), textView.context.dip(bottom))
    }

    /**
     * Hides the tooltip and call the onDismiss() callback
     */
    fun dismiss() {
        visibility = View.GONE
        onDismiss()
    }

    /**
     * Shows the tooltip next to the area given by left, top, width and height.
     */
    fun showAt(left: Int, top: Int, width: Int, height: Int) {
        // layoutParams must be non-null here, so this view has to be added to a parent before
        // showAt is called.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        visibility = View.VISIBLE

        // The bubble is measured at its declared width with an unconstrained height. This gives
        // calculateTop a measuredHeight for the anchors that place the bubble above the target.
        tooltipLayout.measure(MeasureSpec.makeMeasureSpec(tooltipLayout.layoutParams.width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED)

        val layoutParams = tooltipLayout.layoutParams as FrameLayout.LayoutParams

        // These margins are offsets from this view's top-left corner, which now covers the parent.
        layoutParams.topMargin = calculateTop(top, height)
        layoutParams.leftMargin = calculateLeft(left, width)

        requestLayout()
    }

    private fun calculateLeft(left: Int, width: Int): Int {
        return when (anchor) {
            // Anchors 0 and 2 put the bubble's left edge 21dp left of the target's centre. For
            // example, left 100 and width 40 at a density of 1 give 120 - 21 = 99.
            0,
            2 -> {
                ((left + width / 2) - context.dip(21)).coerceAtLeast(0)
            }
            // Anchors 1 and 3 put the bubble's right side near the target's centre. For example,
            // left 300, width 40, tooltip_width 200px and a density of 1 give 300 - 200 + 20 + 35
            // = 155.
            1,
            3 -> {
                ((left - context.dimen(R.dimen.tooltip_width) + width / 2) + context.dip(35)).coerceAtLeast(0)
            }
            // Anchors 4 and 6 place the bubble wholly left of the target; anchors 5 and 7 place it
            // wholly right.
            4,
            6 -> (left - context.dimen(R.dimen.tooltip_width)).coerceAtLeast(0)
            5, 7 -> (left + width).coerceAtLeast(0)
            else -> throw IllegalStateException("Unknown anchor specification for the tooltip view.")
        }
    }

    private fun calculateTop(top: Int, height: Int): Int {
        return when (anchor) {
            // This is the only branch not clamped at 0. For example, top 50 and height 30 at a
            // density of 1 give 84.
            0,
            1 -> ((top + height) + context.dip(4))
            // Places the bubble above the target with a 4dp gap. For example, top 200 and
            // measuredHeight 80 give 116, clamped at 0 near the screen top.
            2,
            3 -> ((top - tooltipLayout.measuredHeight) - context.dip(4)).coerceAtLeast(0)
            // Anchors 4 and 5 put the bubble's top 35dp above the target's vertical centre;
            // anchors 6 and 7 put its bottom 35dp below that centre.
            4,
            5 -> ((top + height / 2) - context.dip(35)).coerceAtLeast(0)
            6,
            7 -> (((top - tooltipLayout.measuredHeight) + height / 2) + context.dip(35)).coerceAtLeast(0)
            else -> throw IllegalStateException("Unknown anchor specification for the tooltip view.")
        }
    }
}
