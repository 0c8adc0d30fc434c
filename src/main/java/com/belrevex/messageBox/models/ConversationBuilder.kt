package com.belrevex.messageBox.models

/** Builds a [SdkConversation]; without an id it is one created on the device. */
class ConversationBuilder {
    private var id: String = ""
    private var ad: ConversationAd = ConversationAd.EMPTY
    private var counterParty: ConversationUser = ConversationUser.CREATOR.empty

    fun setId(id: String) = apply { this.id = id }

    fun setAd(ad: ConversationAd) = apply { this.ad = ad }

    fun setCounterParty(counterParty: ConversationUser) = apply { this.counterParty = counterParty }

    fun build() = SdkConversation(id, ad, counterParty)
}
