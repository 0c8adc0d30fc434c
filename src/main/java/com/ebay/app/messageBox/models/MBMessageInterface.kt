/*
 * Extends Message with an optional message type from the nested enum, and makes sortByDate
 * nullable.
 */
package com.ebay.app.messageBox.models

import com.belrevex.messageBox.models.Message
import java.util.Date

interface MBMessageInterface : Message {
    val messageType: MBMessageType?
    override val sortByDate: Date?

    /**
     * The message type.
     */
    enum class MBMessageType {
        CHAT_MESSAGE,
        CHAT_IMAGE,
        PROFILE_NUDGE,
        PAYMENT_REQUEST,
        INVITE_REQUEST,
        ROBOT_MESSAGE
    }
}
