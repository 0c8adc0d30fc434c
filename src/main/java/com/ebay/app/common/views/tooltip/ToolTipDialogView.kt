/*
 * A tooltip card with a title, a description, a button and a pointer triangle, placed inside a
 * FrameLayout over an anchor view. The texts, anchor and distance are read from XML attributes
 * once the layout is inflated. positionAt then turns the anchor's bounds into FrameLayout margins
 * for the card and for the triangle inside it. Any anchor value other than the two constants makes
 * positionAt throw.
 */
package com.ebay.app.common.views.tooltip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.utils.extensions.getDimensionPx

class ToolTipDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val ANCHOR_START = 0
        private const val ANCHOR_END = 1
    }

    /**
     * The initializer sets the backing field directly, so the setter's view lookup only runs after
     * init has inflated the layout.
     */
    var titleText = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.tooltipViewTitleText).text = value
        }

    var descriptionText = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.tooltipViewDescriptionText).text = value
        }

    var buttonText = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.tooltipViewButton).text = value
        }

    private var anchor = 0
    /**
     * Pixel gap between the anchor's top and the card, truncated from the XML dimension.
     */
    var toolTipDistance = 0

    init {
        // Must come before the text assignments below, whose setters look up the inflated child
        // views.
        inflate(context, R.layout.tooltip_dialog_view, this)

        val a = context.obtainStyledAttributes(attrs, R.styleable.ToolTipDialogView)
        // A missing attribute gives 0, which means ANCHOR_START.
        anchor = a.getInt(R.styleable.ToolTipDialogView_tooltipAnchor, 0)
        titleText = a.getString(R.styleable.ToolTipDialogView_tooltipTitleText).orEmpty()
        descriptionText = a.getString(R.styleable.ToolTipDialogView_tooltipDescriptionText).orEmpty()
        buttonText = a.getString(R.styleable.ToolTipDialogView_tooltipButtonText).orEmpty()
        toolTipDistance = a.getDimension(R.styleable.ToolTipDialogView_tooltipDistance, 0f).toInt()
        a.recycle()
    }

    /**
     * The parent must be a FrameLayout, because the margins are set on FrameLayout.LayoutParams; a
     * different parent makes the cast throw.
     */
    fun positionAt(anchorLeft: Int, anchorTop: Int, anchorWidth: Int, anchorHeight: Int, anchor: Int) {
        visibility = View.VISIBLE
        this.anchor = anchor

        val dialogTop = calculateDialogTop(anchorTop, anchorHeight)
        val dialogLeft = calculateDialogLeft(anchorLeft, anchorWidth)
        val triangleTop = calculateTriangleTop(anchorTop, anchorHeight)
        val triangleLeft = calculateTriangleLeft(anchorLeft, anchorWidth, dialogLeft)

        applyDialogMargins(dialogTop, dialogLeft)
        applyTriangleMargins(triangleTop, triangleLeft)
        requestLayout()
    }

    private fun calculateDialogLeft(anchorLeft: Int, anchorWidth: Int) =
        when (anchor) {
            ANCHOR_START -> anchorLeft
            // Aligns the card's right edge with the anchor's, e.g. anchorLeft 100, width 50 and
            // tooltip width 300 give a left margin of -150.
            ANCHOR_END -> anchorLeft + anchorWidth - getDimensionPx(R.dimen.tooltip_width)
            else -> throw IllegalStateException("Unknown anchor specification for the tooltip dialog view.")
        }

    private fun calculateDialogTop(anchorTop: Int, anchorHeight: Int) =
        when (anchor) {
            ANCHOR_START, ANCHOR_END -> anchorTop + toolTipDistance
            else -> throw IllegalStateException("Unknown anchor specification for the tooltip dialog view.")
        }

    private fun calculateTriangleTop(anchorTop: Int, anchorHeight: Int) =
        when (anchor) {
            // Measured inside the card, so the triangle sits toolTipDistance below the card's top.
            ANCHOR_START, ANCHOR_END -> toolTipDistance
            else -> throw IllegalStateException("Unknown anchor specification for the tooltip view.")
        }

    private fun calculateTriangleLeft(anchorLeft: Int, anchorWidth: Int, dialogLeft: Int): Int {
        val triangleWidth = getDimensionPx(R.dimen.tooltip_triangle_width)
        // Both branches give the same value: the anchor's centre minus half the triangle width,
        // measured from the card's left edge. For example, anchorLeft 400, width 100, dialogLeft
        // 200 and triangle width 20 give 200 + 50 - 10 = 240.
        val calculatedTriangleLeft = if (dialogLeft < anchorLeft) { // Dialog starts left of the anchor, move the triangle to the right side
            anchorLeft - dialogLeft + (anchorWidth / 2) - (triangleWidth / 2)
        } else {
            (anchorWidth / 2) - (dialogLeft - anchorLeft) - (triangleWidth / 2)
        }
        return calculatedTriangleLeft
    }

    private fun applyDialogMargins(topMargin: Int, leftMargin: Int) {
        val dialogLayoutParams = layoutParams as FrameLayout.LayoutParams
        dialogLayoutParams.topMargin = topMargin
        dialogLayoutParams.leftMargin = leftMargin
    }

    private fun applyTriangleMargins(topMargin: Int, leftMargin: Int) {
        when (anchor) {
            // Both known anchors make the triangle point up.
            ANCHOR_START, ANCHOR_END -> findViewById<TriangleShapeView>(R.id.tooltipTriangle).setPosition(TriangleShapeView.POSITION_UP)
            else -> findViewById<TriangleShapeView>(R.id.tooltipTriangle).setPosition(TriangleShapeView.POSITION_DOWN)
        }
        val lp = findViewById<TriangleShapeView>(R.id.tooltipTriangle).layoutParams as FrameLayout.LayoutParams
        lp.topMargin = topMargin
        lp.leftMargin = leftMargin
    }
}
