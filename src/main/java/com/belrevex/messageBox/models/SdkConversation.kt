package com.belrevex.messageBox.models

/**
 * A conversation as the chat screens know it: its id (empty while it exists only on the device,
 * before its first message is sent), the ad it is about and the other party.
 */
data class SdkConversation(val id: String, val ad: ConversationAd, val counterParty: ConversationUser)
