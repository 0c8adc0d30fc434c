package com.belrevex.messageBox.models

/**
 * Defines the message sender enum for using in message data class
 *
 */
enum class MessageSender {
    /**
     * To indicate the message was sent by the logged in user.
     *
     */
    ME,

    /**
     * To indicate the message was sent by someother party apart from logged in user
     *
     */
    COUNTER_PARTY
}
