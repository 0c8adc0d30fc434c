/*
 * Exposes the repository's listener-based conversation load as a Single: subscribing starts
 * loadConversation for one id, and the listener's first matching answer or its error ends it.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.repositories.ConversationRepository
import com.ebay.app.messageBox.repositories.ConversationRepositoryImpl
import io.reactivex.Single

/** A conversation with all its messages, loaded through the app's [ConversationRepository]. */
class RxConversationRepository(private val repository: ConversationRepository = ConversationRepository.getInstance()) {
    fun getConversation(conversationId: String): Single<Conversation> = Single.create { emitter ->
        repository.loadConversation(conversationId, object : ConversationRepositoryImpl.ConversationListener {
            override fun onConversationReceived(conversation: Conversation, unreadMessages: Int) {
                // Only a conversation with the requested id completes the Single; answers for
                // other conversations that reach this listener are passed over, and the unread
                // count is not used.
                if (conversation.conversationId == conversationId) emitter.onSuccess(conversation)
            }

            override fun onError(errorCode: ApiErrorCode) {
                emitter.tryOnError(IllegalStateException("Conversation $conversationId not loaded: $errorCode"))
            }
        })
    }
}
