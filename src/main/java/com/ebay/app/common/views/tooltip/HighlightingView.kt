/*
 * Covers the whole view with the tooltip background colour, then cuts a fully transparent hole at
 * the highlight bounds so the area under it shows through. setHighlight stores the bounds and
 * schedules a redraw, and onDraw paints the fill first and the cut second.
 */
package com.ebay.app.common.views.tooltip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.ebay.app.R

class HighlightingView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Drawing goes to an offscreen software layer, so the CLEAR pass leaves transparent pixels
        // in this view instead of black ones.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    private var highlightRect = RectF()
    private var radius = 0f
    private var offset = 0f
    private val paint: android.graphics.Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    init {
        paint.color = ContextCompat.getColor(context, R.color.toolTipDialogBackground)
        paint.style = Paint.Style.FILL
    }

    fun setHighlight(highlightRect: RectF, offset: Float) {
        this.highlightRect = highlightRect
        this.radius = 0f
        this.offset = offset
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.xfermode = null
        canvas.drawPaint(paint)
        // Every shape drawn from here on erases pixels rather than painting them.
        paint.xfermode = clearXfermode

        // setHighlight always resets radius to 0, so a rectangle is cut; a nonzero radius would
        // cut a circle whose bounding square starts at the rect's top-left corner.
        if (radius == 0f) {
            canvas.drawRect(highlightRect, paint)
        } else {
            canvas.drawCircle(highlightRect.left + radius, highlightRect.top + radius, radius, paint)
        }
    }
}
