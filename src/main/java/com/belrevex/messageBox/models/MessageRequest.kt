package com.belrevex.messageBox.models

/**
 * A message to send into a conversation.
 */
data class MessageRequest(val conversationId: String, val text: String)
