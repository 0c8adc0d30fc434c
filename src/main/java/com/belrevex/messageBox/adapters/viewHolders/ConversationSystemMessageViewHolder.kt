/*
 * Displays a system message row whose text may carry clickable spans, alongside an avatar and
 * name. bindItem passes data to a lazily created presenter, and the setters below are the
 * SystemMessageView side it works with. Unlike the regular message holder, it registers itself as
 * a lifecycle observer at construction and sets up no row-tap or long-press handling.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.wrap
import com.belrevex.messageBox.layouts.SystemMessageLayout
import com.belrevex.messageBox.models.ChatItem
import com.belrevex.messageBox.style.basic.BasicStyle
import com.belrevex.messageBox.views.LifecycleAwareView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

internal class ConversationSystemMessageViewHolder(
    private val layout: SystemMessageLayout,
    override val context: Context
) : BaseMessageViewHolder(layout.wrap(context)),

    ProfileImageView,
    SystemMessageView,

    LifecycleAwareView {

    /**
     * Overrides the subscription container declared by a supertype. Nothing in this class adds to
     * it directly.
     */
    override val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Lazy because the presenter is constructed with this. It is first built when bindItem or
     * viewPresenter reads it.
     */
    val presenter by lazy { ConversationSystemMessageViewHolderPresenter(this) }

    override val viewPresenter: ConversationPresenter
        get() = presenter

    override fun clearProfile() = super<ProfileImageView>.clearProfile()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() = super.onPause()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() = super.onResume()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() = super.onStart()

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() = super.onStop()

    override val basicStyle: BasicStyle
        get() = layout.style.baseStyle

    override val avatarView: ImageView
        get() = layout.profileImage

    override val nameView: TextView
        get() = layout.avatarTextView

    /**
     * Taps on the avatar image and the avatar text are merged into one unthrottled stream.
     */
    override val clickEvents: Observable<Unit>
        get() = Observable.merge(avatarView.clicks(), nameView.clicks())

    init {
        // Registering the holder lets the @OnLifecycleEvent methods above receive lifecycle
        // events. This happens before any item is bound.
        lifecycle.addObserver(this)
    }

    override fun onDestroy() {
        // Profile image state is cleared before the base teardown runs.
        clearProfile()
        super.onDestroy()
    }

    override fun <T : ChatItem> bindItem(data: T) {
        presenter.bind(data)
    }

    override fun setMessageText(text: Spannable) {
        layout.message.apply {
            this.text = text
            // LinkMovementMethod lets ClickableSpan ranges in the Spannable react to taps. Without
            // it they are drawn but do not respond.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun setTimeVisible(visible: Boolean) {
        layout.nameView.setVisible(visible)
    }

    override fun setNameText(text: String) {
        layout.nameView.text = text
    }

    override fun loadAvatar(imageUrl: String) {
        // Uses the loadProfileImage form that takes only the URL, whereas the message holder also
        // passes a name and an individual flag.
        loadProfileImage(imageUrl)
    }
}
