package com.belrevex.messageBox.models

import java.util.Date

/** A message written by one of the two parties. */
data class ConversationMessage(
    val id: String,
    val text: String,
    val sender: MessageSender,
    val senderName: String,
    val state: State,
    override val sortByDate: Date,
    val imageUrl: String = ""
) : Message

/** A line the chat itself adds (a notice about the conversation), from no party. */
data class SystemMessage(val text: String, override val sortByDate: Date, val avatarUrl: String = "") : Message

/** A row that opens a new day or time in the chat. */
data class TimeHeaderMessage(override val sortByDate: Date) : Message

/** One row of the chat list: the message and the timestamp shown with it ("" for none). */
data class ChatItem(val message: Message, val timestamp: String)

/**
 * Sorts a chat's messages into groups: the messages one party sends in a row, each less than
 * [GROUP_GAP_MS] after the one before. Only the last message of a group shows its time.
 */
class GroupSorter(messages: List<Message>) {
    private val sorted = messages.sortedBy { it.sortByDate }

    fun shouldShowTimestamp(message: Message): Boolean {
        val index = sorted.indexOf(message)
        val next = sorted.getOrNull(index + 1) ?: return true
        return partyOf(next) != partyOf(message) ||
            (next.sortByDate?.time ?: 0) - (message.sortByDate?.time ?: 0) >= GROUP_GAP_MS
    }

    private fun partyOf(message: Message): Any? = when (message) {
        is ConversationMessage -> message.sender
        is SystemMessage -> SystemMessage::class
        else -> null
    }

    companion object {
        const val GROUP_GAP_MS = 60_000L
    }
}
