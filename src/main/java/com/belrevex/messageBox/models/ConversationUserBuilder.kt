package com.belrevex.messageBox.models

/**
 * Builds a [ConversationUser]; every field starts empty.
 */
class ConversationUserBuilder {
    var identifier: String = ""
    var name: String = ""
    var imageUrl: String = ""

    fun build() = ConversationUser(identifier, name, imageUrl)
}
