package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.ConversationBuilder
import com.belrevex.messageBox.models.SdkConversation
import com.ebay.app.messageBox.models.MBMessageInterface
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The conversation the open chat shows, for the chat's views that show parts of it (the ad card,
 * the message list): the chat puts its conversation and rows here as they load.
 */
class CurrentConversationSupplier private constructor() {

    private val conversation = BehaviorSubject.createDefault(ConversationBuilder().build())
    private val messages = BehaviorSubject.createDefault(emptyList<MBMessageInterface>())

    /** The conversation's ad ([ConversationAd.EMPTY] while none is known), each time it changes. */
    fun ad(): Observable<ConversationAd> = conversation.map { it.ad }.distinctUntilChanged()

    /** The conversation as it now is. */
    fun conversation(): SdkConversation = conversation.value!!

    /** The chat's rows (messages and nudges), oldest first. */
    fun messages(): Observable<List<MBMessageInterface>> = messages

    fun show(conversation: SdkConversation, messages: List<MBMessageInterface>) {
        this.conversation.onNext(conversation)
        this.messages.onNext(messages)
    }

    companion object {
        private val shared by lazy { CurrentConversationSupplier() }

        @JvmStatic
        fun instance(): CurrentConversationSupplier = shared
    }
}
