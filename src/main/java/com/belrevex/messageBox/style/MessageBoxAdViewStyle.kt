package com.belrevex.messageBox.style

import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes

/** The look of the ad card at the top of a chat: the ad's picture, title and price (text styles). */
data class MessageBoxAdViewStyle(val image: ImageStyle, @StyleRes val title: Int, @StyleRes val price: Int) {

    /** The picture's style, what shows while it loads, and what shows when the ad has none. */
    data class ImageStyle(@StyleRes val image: Int, @DrawableRes val placeholderDrawable: Int, @DrawableRes val fallbackDrawable: Int)
}
