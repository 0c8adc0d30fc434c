/*
 * Copies a chat SDK conversation's id, ad and counter party into a new app Conversation.
 */
package com.ebay.app.messageBoxSdk.mappers

import com.belrevex.messageBox.models.SdkConversation
import com.ebay.app.messageBox.models.Conversation

/** The chat's conversation as the app's [Conversation]. */
class SdkToGlobalMapper {
    fun toConversation(conversation: SdkConversation): Conversation = Conversation().apply {
        setConversationId(conversation.id)
        setAdId(conversation.ad.identifier)
        setAdTitle(conversation.ad.displayTitle)
        setAdImageUrl(conversation.ad.displayImageUrl)
        setCounterPartyId(conversation.counterParty.identifier)
        setCounterPartyName(conversation.counterParty.name)
        // An empty id marks the conversation as locally created; a non-empty one leaves that flag
        // untouched.
        if (conversation.id.isEmpty()) {
            setAsLocallyCreated()
        }
    }
}
