/*
 * Turns a MeetMe request into a MessageRequest that carries the proposal text, with the place
 * filled into a localized string. One eagerly created instance is shared through getInstance.
 */
package com.belrevex.messageBox.meetme

import com.belrevex.messageBox.R
import com.belrevex.messageBox.meetme.hub.MeetMeRequest
import com.belrevex.messageBox.models.MessageRequest
import com.ebay.app.common.utils.AppContext

/**
 * Turns a MeetMe request into the chat message that proposes the place.
 */
class MeetMeRequestMapper private constructor() {

    /**
     * A null conversation id becomes an empty id in the request.
     */
    fun toMessageRequest(request: MeetMeRequest): MessageRequest =
            MessageRequest(request.conversationId ?: "",
                    AppContext.getContext().getString(R.string.mb_meetme_proposal, request.place))

    companion object {
        // Created when the companion class loads; the private constructor allows no other
        // instance.
        private val shared = MeetMeRequestMapper()

        @JvmStatic
        fun getInstance() = shared
    }
}
