/*
 * Holds one conversation message as it was received, with the sent date kept as raw text, a
 * nullable read flag and its link spans.
 */
package com.ebay.app.messageBox.models

data class RawPapiMessage(
        val id: String,
        val senderId: String,
        val senderName: String,
        val messageContent: String,
        val direction: RawPapiMessageDirection,
        val isAnswered: Boolean,
        val isRead: Boolean?,
        val sentDate: String,
        val isRobot: Boolean,
        val links: List<RawPapiMessageNavigationLink>
)
