package com.belrevex.messageBox.style

import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import com.belrevex.messageBox.R
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.style.basic.BasicStyle

/** The look of one kind of message row: its basic style and the icon of each delivery state. */
data class MessageStyle(val baseStyle: BasicStyle) {
    val basicStyle: BasicStyle
        get() = baseStyle

    /** The theme whose android:background frames a picture message. */
    @StyleRes
    val themeRes: Int = R.style.mb_style_imageMessage

    val messageImage = ImageStyle(R.drawable.mb_image_placeholder, R.drawable.mb_image_failed)

    /** What a picture shows while it loads, and when it cannot load. */
    data class ImageStyle(@DrawableRes val placeholderDrawable: Int, @DrawableRes val failedDrawable: Int)

    @DrawableRes
    fun stateIcon(state: State): Int = when (state) {
        State.PENDING -> R.drawable.mb_state_pending
        State.FAILED -> R.drawable.mb_state_failed
        State.READ -> R.drawable.mb_state_read
        State.SENT, State.DELIVERED -> R.drawable.mb_state_sent
    }

    companion object {
        /** The rows of the user's own messages and of the other party's. */
        @JvmField
        val DEFAULT = MessageStyle(BasicStyle(R.color.mb_avatar_background))
    }
}
