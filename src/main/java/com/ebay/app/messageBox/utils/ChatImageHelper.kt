package com.ebay.app.messageBox.utils

import android.net.Uri
import android.util.Patterns
import com.ebay.app.messageBox.models.MBChatMessage

/**
 * A chat picture travels as a message whose whole text is the picture's URL, as the picture
 * service returned it after the upload.
 */
object ChatImageHelper {

    private val IMAGE_EXTENSIONS = listOf("jpg", "jpeg", "png", "gif", "webp")
    private val PICTURE_FOLDERS = listOf("pictures", "images")

    fun isChatImage(message: MBChatMessage): Boolean {
        val text = message.message?.trim() ?: return false
        if (text.isEmpty() || !Patterns.WEB_URL.matcher(text).matches()) {
            return false
        }
        val uri = Uri.parse(text)
        val last = uri.lastPathSegment?.lowercase() ?: return false
        return IMAGE_EXTENSIONS.any { last.endsWith(".$it") } || uri.pathSegments.any { it in PICTURE_FOLDERS }
    }

    fun getImageUrl(message: MBChatMessage): String? =
            if (isChatImage(message)) message.message.trim() else null
}
