/*
 * Draws a filled triangle that fills the view's bounds and points up, right, down or left. The
 * direction and colour come from XML attributes and can be changed later with setPosition. Each
 * onDraw rebuilds one shared Path from the current width and height.
 */
package com.ebay.app.common.views.tooltip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.ebay.app.R

class TriangleShapeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // Position can be down where the triangle points down with the flat edge on top,
    // or up otherwise (left, right also available)
    private var position = POSITION_UP

    companion object {
        const val POSITION_DOWN = 2
        const val POSITION_RIGHT = 1
        const val POSITION_UP = 0
        const val POSITION_LEFT = 3
    }

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    init {
        // Read XML attributes
        val a = context.obtainStyledAttributes(attrs, R.styleable.TriangleShapeView)

        // Any value that is not one of the other three constants also draws the upward triangle,
        // through the else branch in onDraw.
        position = a.getInt(R.styleable.TriangleShapeView_position, POSITION_UP)
        // With no colour attribute the paint is transparent, so nothing is visible.
        @ColorInt val color = a.getColor(R.styleable.TriangleShapeView_color, Color.TRANSPARENT)

        a.recycle()
        paint.color = color
    }

    fun setPosition(position: Int) {
        this.position = position
        // Can be called from any thread, because postInvalidate only queues the redraw.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()

        // Clears the previous outline so the triangles do not pile up across redraws.
        path.reset()
        when (position) {
            POSITION_RIGHT -> drawRightTriangle(viewWidth, viewHeight)
            POSITION_DOWN -> drawDownTriangle(viewWidth, viewHeight)
            POSITION_LEFT -> drawLeftTriangle(viewWidth, viewHeight)
            else -> drawUpTriangle(viewWidth, viewHeight)
        }
        path.close()
        canvas.drawPath(path, paint)
    }

    private fun drawUpTriangle(viewWidth: Float, viewHeight: Float) {
        // The base runs along the bottom edge and the tip is at the top centre; the last lineTo
        // returns to the start before close.
        path.moveTo(0f, viewHeight)
        path.lineTo(viewWidth / 2, 0f)
        path.lineTo(viewWidth, viewHeight)
        path.lineTo(0f, viewHeight)
    }

    private fun drawRightTriangle(viewWidth: Float, viewHeight: Float) {
        // The base runs down the left edge and the tip is at the middle of the right edge.
        path.moveTo(0f, 0f)
        path.lineTo(viewWidth, viewHeight / 2)
        path.lineTo(0f, viewHeight)
        path.lineTo(0f, 0f)
    }

    private fun drawDownTriangle(viewWidth: Float, viewHeight: Float) {
        // The base runs along the top edge and the tip is at the bottom centre.
        path.moveTo(0f, 0f)
        path.lineTo(viewWidth, 0f)
        path.lineTo(viewWidth / 2, viewHeight)
        path.lineTo(0f, 0f)
    }

    private fun drawLeftTriangle(viewWidth: Float, viewHeight: Float) {
        // The base runs down the right edge and the tip is at the middle of the left edge.
        path.moveTo(viewWidth, 0f)
        path.lineTo(viewWidth, viewHeight)
        path.lineTo(0f, viewHeight / 2)
        path.lineTo(viewWidth, 0f)
    }
}
