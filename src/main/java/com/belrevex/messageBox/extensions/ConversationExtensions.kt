package com.belrevex.messageBox.extensions

import com.belrevex.messageBox.models.ConversationUpdate
import com.belrevex.messageBox.models.SdkConversation
import io.reactivex.Observable

/** The conversations of the updates that carry a loaded one. */
fun Observable<ConversationUpdate>.filterLoadedConversations(): Observable<SdkConversation> =
    ofType(ConversationUpdate.Loaded::class.java).map { it.conversation }

/** A conversation made on the device that the server does not hold yet (no id). */
fun SdkConversation.isLocallyCreated(): Boolean = id.isEmpty()
