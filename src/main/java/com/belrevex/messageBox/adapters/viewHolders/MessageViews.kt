package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import android.text.Spannable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.R
import com.belrevex.messageBox.models.ChatItem
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.style.MessageStyle
import com.belrevex.messageBox.style.basic.BasicStyle
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** Binds a chat row from its [ChatItem]. */
interface ConversationPresenter {
    fun bind(item: ChatItem)
}

/** A row of the chat list. */
abstract class BaseMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract val disposable: CompositeDisposable

    open val viewPresenter: ConversationPresenter
        get() = (this as BaseCustomView).viewPresenter()

    open fun <T : ChatItem> bindItem(data: T) = (this as BaseCustomView).bind(data)

    /** The row's time text (its view is the one with id mb_id_messageTime). */
    open fun setTimeText(text: String) {
        itemView.findViewById<TextView>(R.id.mb_id_messageTime)?.text = text
    }
}

/**
 * A row showing a party's picture, or the initials of their name when there is none, on the
 * basic style's colour.
 */
interface ProfileImageView {
    val context: Context
    val basicStyle: BasicStyle
    val avatarView: ImageView
    val avatarImage: ImageView
        get() = avatarView
    val nameView: TextView
    val nameText: TextView
        get() = nameView

    /** A tap on the picture or the initials. */
    val clickEvents: Observable<Unit>
    val getClickEvents: Observable<Unit>
        get() = clickEvents

    fun loadProfile(imageUrl: String, name: String, individual: Boolean) = loadProfileImage(imageUrl, name, individual)

    fun loadProfileImage(imageUrl: String, name: String = "", individual: Boolean = true) {
        clearProfile()
        if (imageUrl.isNotEmpty()) {
            avatarView.visibility = View.VISIBLE
            Glide.with(avatarView).load(imageUrl).circleCrop().into(avatarView)
        } else if (individual && name.isNotBlank()) {
            nameView.visibility = View.VISIBLE
            nameView.setBackgroundResource(basicStyle.avatarBackgroundColor)
            nameView.text = name.trim().split(Regex("\\s+")).take(2).joinToString("") { it.take(1).uppercase() }
        }
    }

    fun clearProfile() {
        Glide.with(avatarView).clear(avatarView)
        avatarView.visibility = View.GONE
        nameView.visibility = View.GONE
    }
}

/** A row with the delivery state of the user's own message. */
interface MessageStateView {
    val style: MessageStyle
    val stateIcon: ImageView
    val statusImage: ImageView?
        get() = stateIcon

    fun bindMessage(state: State, sender: MessageSender) = bindState(state, sender)

    /** The other party's messages show no state. */
    fun bindState(state: State, sender: MessageSender) {
        stateIcon.visibility = if (sender == MessageSender.ME) View.VISIBLE else View.GONE
        stateIcon.setImageResource(style.stateIcon(state))
    }
}

/** A message row of one of the parties. */
interface ConversationMessageView {
    val context: Context

    fun setTimeVisible(visible: Boolean)
    fun setTimeText(text: String)
    fun setMessageText(text: String)
    fun setNameVisible(visible: Boolean)
    fun setNameText(text: String)
    fun updateState(state: State, sender: MessageSender)
    fun setProfileImage(imageUrl: String, name: String, individual: Boolean)
    fun copyToClipboard(text: String)
    fun openProfile(user: ConversationUser)

    /** A tap on the party's picture or initials. */
    val clickEvents: Observable<Unit>
}

/** A row the chat adds itself; its time shows in the name line. */
interface SystemMessageView {
    fun setMessageText(text: Spannable)
    fun setTimeVisible(visible: Boolean)
    fun setNameText(text: String)
    fun loadAvatar(imageUrl: String)
}

/** The subscriptions of a row end with it. */
typealias DisposableOwner = com.belrevex.messageBox.rx.DisposableOwner

/** A picture message row. */
interface BaseCustomView {
    val disposable: CompositeDisposable

    fun <T : ChatItem> bind(data: T)
    fun viewPresenter(): ConversationPresenter
    fun setDimmed(dimmed: Boolean)
    fun setTimeStampVisible(visible: Boolean)
    fun setTimeStamp(timeStampText: String)
    fun loadImage(url: String)
    fun setProfile(url: String, name: String, showStatus: Boolean)
    fun setState(state: State, sender: MessageSender)
    fun setLayoutClickable(clickable: Boolean)
    fun setImageClickable(clickable: Boolean)
    fun openLink(url: String)
    fun openProfile(user: ConversationUser)

    /** A tap on the party's picture or initials. */
    val clickEvents: Observable<Unit>

    /** Ends the row's subscriptions. */
    fun detach() = disposable.clear()
}
