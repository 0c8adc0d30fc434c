package com.belrevex.messageBox

import android.content.Context
import com.belrevex.messageBox.models.ConversationUser

/** Where the chat's rows lead out of the chat. */
interface MessageRouter {
    fun openProfile(context: Context, user: ConversationUser)

    fun openLink(context: Context, url: String)
}
