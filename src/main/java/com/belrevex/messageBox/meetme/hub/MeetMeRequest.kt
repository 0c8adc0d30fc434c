package com.belrevex.messageBox.meetme.hub

import com.belrevex.messageBox.repositories.MessageRepository

/**
 * What the MeetMe hub gathers: the meeting place, for the conversation open when it started.
 */
class MeetMeRequest {
    var place: String = ""
    var conversationId: String? = MessageRepository.getInstance().activeConversationId
}
