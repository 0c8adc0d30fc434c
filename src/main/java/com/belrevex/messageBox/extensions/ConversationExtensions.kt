package com.belrevex.messageBox.extensions

import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.ConversationUpdate
import com.belrevex.messageBox.models.SdkConversation
import io.reactivex.Observable

/** The conversations of the updates that carry a loaded one. */
fun Observable<ConversationUpdate>.filterLoadedConversations(): Observable<SdkConversation> =
    ofType(ConversationUpdate.Loaded::class.java).map { it.conversation }

/** A conversation made on the device that the server does not hold yet (no id). */
fun SdkConversation.isLocallyCreated(): Boolean = id.isEmpty()

/** The ads that are real ones: the [ConversationAd.EMPTY] placeholder (no ad known yet) is left out. */
fun Observable<ConversationAd>.filterNotNull(): Observable<ConversationAd> = filter { it != ConversationAd.EMPTY }
