package com.belrevex.messageBox

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The chat SDK's entry for the app: asks the open message box screens to load again. The inbox
 * listens for list refreshes, the open chat for refreshes of its messages.
 */
class AppContainer private constructor() {

    /** A refresh asked for: the conversation list, or the messages of one conversation (null: the open one). */
    data class Refresh(val conversationList: Boolean, val conversationId: String?)

    private val refreshes = PublishSubject.create<Refresh>()

    fun refreshes(): Observable<Refresh> = refreshes

    /** Loads the conversation list again. */
    fun refresh() = refreshes.onNext(Refresh(true, null))

    /** Loads the messages of the open conversation again. */
    fun refreshMessages() = refreshes.onNext(Refresh(false, null))

    /** Loads the messages of this conversation again, when it is open. */
    fun refreshConversation(conversationId: String) = refreshes.onNext(Refresh(false, conversationId))

    companion object {
        private val shared = AppContainer()

        @JvmStatic
        fun getInstance(): AppContainer = shared
    }
}
