package com.belrevex.messageBox.models

/** What the open chat knows of its conversation as it changes. */
sealed class ConversationUpdate {
    /** Still loading. */
    object Loading : ConversationUpdate()

    /** A chat about an ad that has no conversation yet: the ad and the other party. */
    data class NewConversation(val details: Details) : ConversationUpdate()

    /** The conversation is known. */
    data class Loaded(val conversation: SdkConversation) : ConversationUpdate()

    data class Details(val ad: ConversationAd, val counterParty: ConversationUser)
}
