/*
 * Displays one conversation message row and hands its logic to a lazily created presenter.
 * bindItem passes each item to that presenter, and the setters below are the
 * ConversationMessageView side it works with. Row taps, long presses and taps on the avatar image
 * or avatar text are turned into presenter calls or the clickEvents stream. The row-tap
 * subscription is kept in the shared disposable, and copyToClipboard and openProfile act through
 * the application context and the router.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import android.text.util.Linkify
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.MessageRouter
import com.belrevex.messageBox.extensions.ClipboardUtils
import com.belrevex.messageBox.extensions.compose
import com.belrevex.messageBox.extensions.makeVisibleIfNotEmpty
import com.belrevex.messageBox.extensions.onAction
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.wrap
import com.belrevex.messageBox.layouts.ConversationMessageLayout
import com.belrevex.messageBox.models.ChatItem
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.rx.DisposableOwner
import com.belrevex.messageBox.style.basic.BasicStyle
import com.belrevex.messageBox.style.MessageStyle
import com.belrevex.messageBox.views.LifecycleAwareView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * The router defaults to the one from the MessageBox singleton container, looked up each time a
 * holder is constructed without one.
 */
internal open class ConversationMessageViewHolder(
    private val layout: ConversationMessageLayout,
    override val context: Context,
    private val router: MessageRouter = MessageBox.getInstance().getContainer().getRouter()
) : BaseMessageViewHolder(layout.wrap(context)),
    ProfileImageView,
    ConversationMessageView,
    MessageStateView,

    DisposableOwner,
    LifecycleAwareView {

    /**
     * Collects the row-tap subscription made in setupItemClick so it can be disposed together with
     * any others.
     */
    override val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Lazy because the presenter is built with this. It is open so a subclass can supply its own,
     * and viewPresenter returns this same instance.
     */
    open val presenter by lazy { ConversationMessageViewHolderPresenter(this) }
    override val viewPresenter: ConversationPresenter
        get() = presenter

    /**
     * Explicitly picks ProfileImageView's implementation among the inherited ones.
     */
    override fun clearProfile() = super<ProfileImageView>.clearProfile()

    /**
     * These annotated forwards route ON_PAUSE, ON_RESUME, ON_START and ON_STOP to the inherited
     * default handlers.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() = super.onPause()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() = super.onResume()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() = super.onStart()

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() = super.onStop()

    override val style: MessageStyle
        get() = layout.style

    override val basicStyle: BasicStyle
        get() = layout.style.baseStyle

    override val avatarView: ImageView
        get() = layout.profileImage

    override val nameView: TextView
        get() = layout.avatarTextView

    override val stateIcon: ImageView
        get() = layout.stateIcon

    /**
     * Emits once per tap on either view and, unlike row taps, is not throttled.
     */
    override val clickEvents: Observable<Unit>
        get() = Observable.merge(avatarView.clicks(), nameView.clicks())

    /**
     * Listeners are wired at construction. The presenter is not built here, because it is only
     * touched inside the callbacks.
     */
    init {
        setupListeners()
    }

    private fun setupListeners() {
        setupItemClick()
        setupLongClick()
    }

    private fun setupItemClick() {
        // Ignore repeated taps within one second
        val click = layout.constraintLayout.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)

        // The subscription is tied to disposable through compose.
        click.onAction { presenter.onMessageClick() }
            .compose(disposable)
    }

    private fun setupLongClick() {
        itemView.setOnLongClickListener {
            presenter.onMessageLongClick()
            // Returning true marks the long press as consumed, so Android does not also treat it
            // as a normal click.
            true
        }
    }

    override fun onDestroy() {
        // Profile image state is cleared before the base teardown runs.
        clearProfile()
        super.onDestroy()
    }

    override fun <T : ChatItem> bindItem(data: T) {
        presenter.bind(data)
    }

    override fun setTimeVisible(visible: Boolean) {
        layout.timeView.setVisible(visible)
    }

    override fun setMessageText(text: String) {
        layout.message.apply {
            setText(text)
            // Linkify scans the text that was just set, so it must run after setText. Only web
            // URLs and map addresses become links.
            Linkify.addLinks(
                this,
                Linkify.WEB_URLS or
                    Linkify.MAP_ADDRESSES
            )
            makeVisibleIfNotEmpty()
        }
    }

    override fun setNameVisible(visible: Boolean) {
        layout.nameView.setVisible(visible)
    }

    override fun setNameText(text: String) {
        layout.nameView.text = text
    }

    override fun updateState(state: State, sender: MessageSender) {
        // Forwards to the inherited bindState helper.
        bindState(state, sender)
    }

    override fun setProfileImage(imageUrl: String, name: String, individual: Boolean) {
        loadProfileImage(imageUrl, name, individual)
    }

    override fun copyToClipboard(text: String) {
        // Both the clipboard copy and the confirmation toast use the application context rather
        // than the holder's context.
        context.applicationContext.apply {
            ClipboardUtils.copyText(this, text)
            Toast.makeText(this, R.string.mb_string_message_copy, Toast.LENGTH_SHORT).show()
        }
    }

    override fun openProfile(user: ConversationUser) {
        // Navigation goes through the router, using the holder's own context.
        router.openProfile(context, user)
    }
}
