package com.belrevex.messageBox.adapters.viewHolders

import android.text.SpannableString
import com.belrevex.messageBox.models.ChatItem
import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.models.SystemMessage
import com.belrevex.messageBox.models.TimeHeaderMessage
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import io.reactivex.Observable

/**
 * A party's message: its text, the other party's name and initials, the time when the group
 * shows one (a tap shows or hides it), the state of the user's own message; a long press copies
 * the text; a tap on the other party's picture or initials opens their profile.
 */
internal class ConversationMessageViewHolderPresenter(private val view: ConversationMessageView) : ConversationPresenter {
    private var message: ConversationMessage? = null
    private var timeVisible = false
    private val profileClicks = openProfileOnClick(view.clickEvents, { message }, view::openProfile)

    override fun bind(item: ChatItem) {
        val message = item.message as ConversationMessage
        this.message = message
        val fromCounterParty = message.sender == MessageSender.COUNTER_PARTY
        view.setMessageText(message.text)
        view.setNameText(message.senderName)
        view.setNameVisible(fromCounterParty)
        view.setProfileImage("", if (fromCounterParty) message.senderName else "", fromCounterParty)
        view.setTimeText(item.timestamp)
        timeVisible = item.timestamp.isNotEmpty()
        view.setTimeVisible(timeVisible)
        view.updateState(message.state, message.sender)
    }

    fun onMessageClick() {
        timeVisible = !timeVisible
        view.setTimeVisible(timeVisible)
    }

    fun onMessageLongClick() {
        message?.let { view.copyToClipboard(it.text) }
    }
}

/** A row the chat adds: its text (links kept) and, when shown, its time. */
internal class ConversationSystemMessageViewHolderPresenter(private val view: SystemMessageView) : ConversationPresenter {
    override fun bind(item: ChatItem) {
        when (val message = item.message) {
            is SystemMessage -> {
                view.setMessageText(SpannableString(message.text))
                view.loadAvatar(message.avatarUrl)
            }
            is TimeHeaderMessage -> view.setMessageText(SpannableString(""))
        }
        view.setNameText(item.timestamp)
        view.setTimeVisible(item.timestamp.isNotEmpty())
    }
}

/**
 * A picture message: the picture (dimmed while it is still being sent), the time when the group
 * shows one, the state of the user's own picture; a tap on the picture opens it, one on the other
 * party's picture or initials their profile.
 */
class ImageMessageViewHolderPresenter(private val view: BaseCustomView) : ConversationPresenter {
    private var message: ConversationMessage? = null
    private val profileClicks = openProfileOnClick(view.clickEvents, { message }, view::openProfile)

    override fun bind(item: ChatItem) {
        val message = item.message as ConversationMessage
        this.message = message
        val fromCounterParty = message.sender == MessageSender.COUNTER_PARTY
        view.loadImage(message.imageUrl)
        view.setDimmed(message.state == State.PENDING)
        view.setTimeStamp(item.timestamp)
        view.setTimeStampVisible(item.timestamp.isNotEmpty())
        view.setProfile("", if (fromCounterParty) message.senderName else "", fromCounterParty)
        view.setState(message.state, message.sender)
        view.setLayoutClickable(false)
        view.setImageClickable(message.state != State.PENDING)
    }

    fun onLayoutClick() {}

    fun onImageClick() {
        message?.let { view.openLink(it.imageUrl) }
    }
}

/** The other party of the open chat, when the row's message is theirs, goes to [open] on each click. */
internal fun openProfileOnClick(clicks: Observable<Unit>, message: () -> ConversationMessage?, open: (ConversationUser) -> Unit) =
    clicks.subscribe {
        if (message()?.sender == MessageSender.COUNTER_PARTY) open(CurrentConversationSupplier.instance().conversation().counterParty)
    }
