// Stand-in for Fotoapparat (io.fotoapparat:fotoapparat): a taken picture and its pending result.
package io.fotoapparat.result

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

/** The picture just taken: a 1x1 blank image. */
class PhotoResult {
    /** Writes the picture as JPEG to [file]; the result arrives on the main thread. */
    fun saveToFile(file: File): PendingResult<Unit> = PendingResult {
        FileOutputStream(file).use { Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }
}

/** A result computed when asked for; null when it failed. */
class PendingResult<T>(private val compute: () -> T) {
    fun whenAvailable(callback: (T?) -> Unit) {
        val value = try { compute() } catch (e: Exception) { null }
        Handler(Looper.getMainLooper()).post { callback(value) }
    }
}
