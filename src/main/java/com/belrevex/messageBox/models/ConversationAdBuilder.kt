/*
 * Holds mutable ad fields that callers set one by one; build passes the current values into a new
 * ConversationAd each time it is called.
 */
package com.belrevex.messageBox.models

/**
 * Builds a [ConversationAd]; every field starts empty.
 */
class ConversationAdBuilder {
    var identifier: String = ""
    var displayPrice: String = ""
    var displayTitle: String = ""
    var displayImageUrl: String = ""
    /**
     * Starts as the shared empty user until a poster is set.
     */
    var poster: ConversationUser = ConversationUser.empty

    fun build() = ConversationAd(identifier, displayPrice, displayTitle, displayImageUrl, poster)
}
