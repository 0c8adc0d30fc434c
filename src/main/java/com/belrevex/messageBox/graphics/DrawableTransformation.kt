/*
 * A Glide transformation that masks a picture with a drawable's shape. The frame is drawn into a
 * pooled bitmap of the output size. The scaled picture is then drawn over it with SRC_IN, so it
 * keeps only the pixels where the frame is opaque. With a null frame the picture passes through
 * unchanged.
 */
package com.belrevex.messageBox.graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Cuts a picture to the shape of [frame] (e.g. a bubble with rounded corners). */
class DrawableTransformation(private val frame: Drawable?) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val frame = frame ?: return toTransform
        val result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        frame.setBounds(0, 0, outWidth, outHeight)
        frame.draw(canvas)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) }
        // The source is stretched to the output size, not cropped, so its aspect ratio can change.
        canvas.drawBitmap(Bitmap.createScaledBitmap(toTransform, outWidth, outHeight, true), 0f, 0f, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("DrawableTransformation".toByteArray())
    }
}
