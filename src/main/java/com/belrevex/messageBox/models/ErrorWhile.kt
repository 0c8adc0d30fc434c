/*
 * Operation that was in progress when an error happened.
 */
package com.belrevex.messageBox.models

enum class ErrorWhile {
    LOADING_CONVERSATIONS,
    LOADING_CONVERSATION_DETAILS,
    FLAGGING_CONVERSATION,
    DELETING_CONVERSATION,
    MARKING_AS_READ,
    MARKING_CONVERSATION_AS_READ,
    MARKING_AS_DELIVERED
}
