package com.belrevex.messageBox.style.basic

import androidx.annotation.ColorRes

/** The look shared by the chat's rows: the colour behind a party's initials when there is no picture. */
data class BasicStyle(@ColorRes val avatarBackgroundColor: Int)
