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
        return parseAllFromIntent(data).firstOrNull()?.toString() ?: ""
    }

    /** Every picture of a gallery result: the data URI, or the clip data's for several. */
    @JvmStatic
    fun parseAllFromIntent(data: Intent?): List<Uri> {
        val clip = data?.clipData
        return clip?.let { (0 until it.itemCount).mapNotNull { i -> it.getItemAt(i).uri } }?.takeIf { it.isNotEmpty() } ?: data?.data?.let { listOf(it) } ?: emptyList()
    }
}
