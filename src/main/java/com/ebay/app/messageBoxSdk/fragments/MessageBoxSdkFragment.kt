/*
 * Lists the signed-in user's conversations from the shared ConversationRepository. onStart
 * registers this fragment as a list listener, loads with the flag false, and subscribes to app
 * refreshes of the conversation list, which reload with it set to true; onStop undoes both. Every
 * list callback hands the adapter a sorted copy of the list and shows the empty view only when
 * that copy has no rows. Tapping a row starts the chat activity for that conversation's id.
 */
package com.ebay.app.messageBoxSdk.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.AppContainer
import com.belrevex.messageBox.extensions.addTo
import com.bumptech.glide.Glide
import com.ebay.app.R
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.messageBox.TimeFormatter
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.ConversationList
import com.ebay.app.messageBox.models.MBChatImage
import com.ebay.app.messageBox.models.MBChatMessage
import com.ebay.app.messageBox.repositories.ConversationRepository
import com.ebay.app.messageBox.repositories.ConversationRepositoryImpl
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The inbox: the signed-in user's conversations, newest first; a tap opens the chat.
 */
class MessageBoxSdkFragment : BaseFragment(), ConversationRepositoryImpl.ConversationListListener {

    private val repository: ConversationRepository = ConversationRepository.getInstance()
    /**
     * Made once per fragment, so it keeps its rows across view recreation.
     */
    private val adapter = ConversationAdapter()
    private val disposables = CompositeDisposable()
    private lateinit var emptyView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.message_box_fragment, container, false)
        emptyView = view.findViewById(R.id.message_box_empty)
        view.findViewById<RecyclerView>(R.id.conversation_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MessageBoxSdkFragment.adapter
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Registered before the first load so the result reaches this fragment.
        repository.addConversationListListener(this)
        // Only refresh events for the whole list are taken; a refresh for one conversation is left
        // to the chat screen.
        AppContainer.getInstance().refreshes()
                .filter { it.conversationList }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { repository.loadConversations(this, true) }
                .addTo(disposables)
        repository.loadConversations(this, false)
    }

    override fun onStop() {
        disposables.clear()
        repository.removeConversationListListener(this)
        super.onStop()
    }

    private fun show(conversations: ConversationList) {
        // sorted() follows Conversation's natural order and returns a new list, so the adapter
        // keeps that copy until the next callback replaces it.
        adapter.conversations = conversations.nativeList.sorted()
        emptyView.visibility = if (adapter.conversations.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onConversationListLoaded(conversations: ConversationList) = show(conversations)

    override fun onConversationAdded(conversation: Conversation, conversations: ConversationList) = show(conversations)

    override fun onConversationChanged(conversation: Conversation, conversations: ConversationList) = show(conversations)

    override fun onConversationDeleted(conversation: Conversation, conversations: ConversationList) = show(conversations)

    override fun onError(errorCode: ApiErrorCode) {
        // A failure keeps the rows already shown; the empty view appears only when there are none.
        if (adapter.conversations.isEmpty()) {
            emptyView.visibility = View.VISIBLE
        }
    }

    private class ConversationAdapter : RecyclerView.Adapter<ConversationAdapter.Holder>() {
        private val timeFormatter = TimeFormatter()

        var conversations: List<Conversation> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val image: ImageView = view.findViewById(R.id.conversation_ad_image)
            val counterParty: TextView = view.findViewById(R.id.conversation_counter_party)
            val adTitle: TextView = view.findViewById(R.id.conversation_ad_title)
            val lastMessage: TextView = view.findViewById(R.id.conversation_last_message)
            val time: TextView = view.findViewById(R.id.conversation_time)
            val unread: TextView = view.findViewById(R.id.conversation_unread_count)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                Holder(LayoutInflater.from(parent.context).inflate(R.layout.message_box_conversation_item, parent, false))

        override fun getItemCount() = conversations.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val conversation = conversations[position]
            // The row reflects the last chat message; with none, the text is empty and the time is
            // formatted from null.
            val last: MBChatMessage? = conversation.lastChatMessageOrNull
            holder.counterParty.text = conversation.counterPartyName
            holder.adTitle.text = conversation.adTitle
            // A picture message shows a fixed label rather than its address.
            holder.lastMessage.text = when (last) {
                is MBChatImage -> holder.itemView.context.getString(R.string.MessageBoxPicture)
                null -> ""
                else -> last.message
            }
            holder.time.text = timeFormatter.formatShort(last?.sortByDate)
            holder.unread.text = conversation.numberOfUnreadMessages.toString()
            // The count is set even when hidden, so a recycled row shows no stale number once it
            // becomes visible.
            holder.unread.visibility = if (conversation.thereAreUnreadMessages()) View.VISIBLE else View.GONE
            // Clearing on an empty URL drops the image a recycled row may still hold from its
            // previous conversation.
            if (conversation.adImageUrl.isNotEmpty()) {
                Glide.with(holder.image).load(conversation.adImageUrl).into(holder.image)
            } else {
                Glide.with(holder.image).clear(holder.image)
            }
            holder.itemView.setOnClickListener {
                // The listener captures this row's conversation, so each bind replaces the
                // previous row's listener.
                it.context.startActivity(MessageBoxSdkChatActivity.createIntentForConversation(conversation.conversationId))
            }
        }
    }
}
