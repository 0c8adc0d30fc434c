package com.belrevex.messageBox.models

/** The open chat's conversation as the compose bar's extra action sees it. */
typealias Conversation3 = SdkConversation
