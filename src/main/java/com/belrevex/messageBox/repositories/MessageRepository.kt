package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.models.MessageRequest
import com.ebay.app.messageBox.MessageReplySender

/**
 * Sends messages on behalf of the chat's parts (such as MeetMe) into the conversation open on
 * screen, which the chat names while it shows.
 */
class MessageRepository private constructor(private val sender: MessageReplySender) {

    /** The conversation the chat shows, or null when no chat is open. */
    var activeConversationId: String? = null

    fun send(request: MessageRequest) {
        sender.send(null, request.conversationId, request.text, null)
    }

    companion object {
        private val shared by lazy { MessageRepository(MessageReplySender()) }

        @JvmStatic
        fun getInstance(): MessageRepository = shared
    }
}
