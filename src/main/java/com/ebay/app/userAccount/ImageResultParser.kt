package com.ebay.app.userAccount

import android.content.Context
import android.content.Intent
import android.net.Uri

/** The picture a camera or gallery result names, as a URI string ("" when there is none). */
object ImageResultParser {

    /** The capture URI, when the camera wrote a picture into it. */
    @JvmStatic
    fun parseFromCapture(context: Context, captureUri: Uri?): String {
        if (captureUri == null) {
            return ""
        }
        return try {
            context.contentResolver.openInputStream(captureUri)?.use { if (it.read() >= 0) captureUri.toString() else "" } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /** The first picture of a gallery result. */
    @JvmStatic
    fun parseFromIntent(data: Intent?): String {
        val uri = data?.data ?: data?.clipData?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.uri
        return uri?.toString() ?: ""
    }
}
