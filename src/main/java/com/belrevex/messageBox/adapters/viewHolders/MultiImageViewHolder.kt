/*
 * Shows a chat message made of several images and optional text, plus the avatar, timestamp and
 * delivery state, as one list row. The holder builds its view from the given layout, and its
 * presenter turns bound data into calls back on this holder (showImages, showText, setState and
 * the rest). In the other direction, clicks, image taps and long presses are subscribed once in
 * init and forwarded to the presenter, which may answer by asking the holder to open images, show
 * a profile or copy text through the router. Those subscriptions are collected in one
 * CompositeDisposable, and the holder observes its own lifecycle.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import android.text.util.Linkify
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.request.RequestOptions
import com.belrevex.messageBox.AppContainer
import com.belrevex.messageBox.MessageRouter
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.copyToClipboard
import com.belrevex.messageBox.extensions.createView
import com.belrevex.messageBox.extensions.enableLinkMovement
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.subscribeLogged
import com.belrevex.messageBox.layouts.MultiImageLayout
import com.belrevex.messageBox.models.ChatItem
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.rx.DisposableOwner
import com.belrevex.messageBox.style.MessageStyle
import com.belrevex.messageBox.style.basic.BasicStyle
import com.belrevex.messageBox.views.LifecycleAwareView
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.longClicks
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * The router parameter defaults to the one in the app graph when no other is passed, so navigation
 * can be swapped without changing the holder.
 */
internal class MultiImageViewHolder(
    private val layout: MultiImageLayout,
    override val context: Context,
    private val router: MessageRouter = AppContainer.appGraph().dependencies.router,
) :
    BaseMessageViewHolder(layout.createView(context)),
    ProfileImageView,
    MessageStateView,
    MultiImageView,
    DisposableOwner,
    LifecycleAwareView {

    /**
     * The presenter is built with this holder on first access, whether from bind or a click, so it
     * only ever sees a fully constructed holder.
     */
    override val presenter: MultiImageViewHolderPresenter by lazy { MultiImageViewHolderPresenter(this) }

    /**
     * Collects the three click subscriptions made in init; the holder is their only owner.
     */
    override val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Runs once per holder, so the click streams are subscribed once and reused for every later
     * bind instead of being added again on each bind.
     */
    init {
        registerLifecycleObserver()
        bindClicks()
    }

    override val style: BasicStyle
        get() = layout.messageStyle.basicStyle

    override val profileImageView: ImageView
        get() = layout.profileImageView

    override val avatarTextView: TextView
        get() = layout.avatarTextView

    /**
     * Each read builds a new merged stream, so a tap on either the photo or the letter avatar
     * counts as the same profile click.
     */
    override val clickObservable: Observable<Unit>
        get() {
            val imageClicks = profileImageView.clicks()
            val avatarClicks = avatarTextView.clicks()
            return Observable.merge(imageClicks, avatarClicks)
        }

    override val messageStyle: MessageStyle
        get() = layout.messageStyle

    override val messageImageView: ImageView
        get() = layout.stateImageView

    override fun <T : ChatItem> bind(data: T) {
        presenter.bindData(data)
    }

    override fun showAvatar(url: String, name: String, shouldHandleClick: Boolean) {
        showProfile(url, name, shouldHandleClick)
    }

    override fun showImages(urls: List<String>, isMe: Boolean, isPrivate: Boolean) {
        // The options are rebuilt from the current image style on each call: the placeholder shows
        // while an image loads, and the failed drawable replaces any image that cannot be loaded.
        val options = RequestOptions()
            .placeholder(layout.imageStyle.messageImage.placeholderDrawable)
            .error(layout.imageStyle.messageImage.failedDrawable)
        layout.imageGroup.showImages(urls, options, isMe, isPrivate)
    }

    override fun showText(text: String) {
        layout.messageTextView.text = text
        // Linkify scans the text already set, so it must run after the assignment; only web URLs
        // and map addresses become links.
        Linkify.addLinks(layout.messageTextView, Linkify.WEB_URLS or Linkify.MAP_ADDRESSES)
        // Without link movement the spans would be drawn but taps on them would not open anything.
        enableLinkMovement(layout.messageTextView)
    }

    override fun setTextVisible(visible: Boolean) {
        layout.messageTextView.setVisible(visible)
    }

    override fun setTimeStamp(timeStamp: String) {
        layout.timeStampTextView.text = timeStamp
    }

    override fun setTimeStampVisible(visible: Boolean) {
        layout.timeStampTextView.setVisible(visible)
    }

    override fun setState(state: State, sender: MessageSender) {
        renderState(state, sender)
    }

    override fun setStatusVisible(visible: Boolean) {
        layout.statusView.setVisible(visible)
    }

    override fun setLayoutClickable(isClickable: Boolean) {
        layout.messageContainer.let {
            it.isClickable = isClickable
        }
    }

    override fun setImageGroupClickable(isClickable: Boolean) {
        layout.imageGroup.let {
            it.isClickable = isClickable
        }
    }

    override fun showUserProfile(user: ConversationUser) {
        router.showUserProfile(context, user)
    }

    override fun openImages(imageUrls: List<String>, position: Int) {
        router.openImages(context, imageUrls, position)
    }

    /**
     * The application context is used for both the clipboard and the toast, not the holder's
     * context.
     */
    override fun copyText(text: String) {
        val applicationContext = context.applicationContext
        applicationContext.copyToClipboard(text)
        Toast.makeText(applicationContext, R.string.mb_string_message_copy, Toast.LENGTH_SHORT).show()
    }

    /**
     * The profile image is cleared before the parent teardown runs.
     */
    override fun onDestroy() {
        clearProfile()
        super.onDestroy()
    }

    private fun registerLifecycleObserver() {
        lifecycle.addObserver(this)
    }

    private fun bindClicks() {
        bindLayoutClick()
        bindImageClick()
        bindMessageLongClick()
    }

    private fun bindLayoutClick() {
        layout.messageContainer
            .clicks()
            .subscribeLogged {
                presenter.onLayoutClicked()
            }.addTo(disposable)
    }

    /**
     * For example, taps at 0.0 s, 0.4 s and 1.2 s reach the presenter only at 0.0 s and 1.2 s,
     * each carrying the tapped image's position.
     */
    private fun bindImageClick() {
        // Only the first image tap within a second is handled
        layout.imageGroup
            .imageClicks
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribeLogged { position ->
                presenter.onImageClicked(position)
            }.addTo(disposable)
    }

    /**
     * Only a long press on the text view triggers the copy path; long presses on the images or the
     * container are not bound.
     */
    private fun bindMessageLongClick() {
        layout.messageTextView
            .longClicks()
            .subscribeLogged {
                presenter.onTextLongClicked()
            }.addTo(disposable)
    }
}
