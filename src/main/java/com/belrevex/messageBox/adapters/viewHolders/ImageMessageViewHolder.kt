/*
 * Renders an image chat message and passes user input to a presenter. The holder builds its view
 * from ImageMessageLayout and subscribes to clicks on the root and on the message image during
 * init. It sends those clicks to ImageMessageViewHolderPresenter, which updates the holder back
 * through setters such as setDimmed, loadImage and setState. Click subscriptions share one
 * CompositeDisposable, and links and profiles open through the MessageRouter.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import com.belrevex.messageBox.AppContainer
import com.belrevex.messageBox.MessageRouter
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.bindAction
import com.belrevex.messageBox.extensions.createView
import com.belrevex.messageBox.extensions.loadImage
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.graphics.DrawableTransformation
import com.belrevex.messageBox.layouts.ImageMessageLayout
import com.belrevex.messageBox.models.ChatItem
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.style.MessageStyle
import com.belrevex.messageBox.style.basic.BasicStyle
import com.belrevex.messageBox.views.LifecycleAwareView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class ImageMessageViewHolder(
    private val layout: ImageMessageLayout,
    override val context: Context,
    private val router: MessageRouter = AppContainer.GraphHolder.get().component().messageRouter()
) : BaseMessageViewHolder(layout.createView(context)),
    ProfileImageView,
    BaseCustomView,
    MessageStateView,
    DisposableOwner,
    LifecycleAwareView {

    /**
     * Owns every click subscription made in init, so they are kept and torn down together.
     */
    override val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * The presenter is created on the first bind or click, with this holder as its view.
     */
    val presenter: ImageMessageViewHolderPresenter by lazy {
        ImageMessageViewHolderPresenter(this)
    }

    init {
        // Registering as an observer lets onDestroy run when the lifecycle ends; clicks are
        // subscribed once per holder, not per bind.
        registerLifecycleObserver()
        setupClickListeners()
    }

    override val avatarView: ImageView
        get() = layout.avatarImage

    override val nameView: TextView
        get() = layout.nameText

    override val stateIcon: ImageView
        get() = layout.statusImage

    override val style: MessageStyle
        get() = layout.style

    /**
     * Emits when either the avatar or the name is clicked.
     */
    override val clickEvents: Observable<Unit>
        get() = Observable.merge(
            avatarImage.clicks(), nameText.clicks()
        )

    private fun registerLifecycleObserver() {
        lifecycle.addObserver(this)
    }

    private fun setupClickListeners() {
        setupLayoutClick()
        setupImageClick()
    }

    private fun setupLayoutClick() {
        layout.root.clicks()
            .bindAction { presenter.onLayoutClick() }
            .addTo(disposable)
    }

    private fun setupImageClick() {
        layout.messageImage.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .bindAction { presenter.onImageClick() }
            .addTo(disposable)
    }

    override fun onDestroy() {
        detach()
        // The qualifier picks LifecycleAwareView's onDestroy among the supertypes.
        super<LifecycleAwareView>.onDestroy()
    }

    override fun <T : ChatItem> bind(data: T) = presenter.bind(data)

    override fun setDimmed(dimmed: Boolean) {
        // Dimmed, the image drops to 70% opacity and contentView is shown; otherwise the image is
        // fully opaque and contentView is hidden.
        layout.messageImage.alpha = if (dimmed) 0.7f else 1f
        layout.contentView.setVisible(dimmed)
    }

    override fun setTimeStampVisible(visible: Boolean) {
        layout.timeStampText.setVisible(visible)
    }

    override fun setTimeStamp(timeStampText: String) {
        layout.timeStampText.text = timeStampText
    }

    override fun loadImage(url: String) {
        // Reads android:background from the style's theme; a missing attribute gives -1, and the
        // array is recycled before the id is used.
        val attrs = context.obtainStyledAttributes(layout.style.themeRes, intArrayOf(android.R.attr.background))
        val backgroundResource = attrs.getResourceId(0, -1)
        attrs.recycle()
        // With a background, the bitmap is transformed by that drawable; otherwise plain options
        // are used, and both get the style's placeholder and error drawables.
        val options = (if (backgroundResource != -1) RequestOptions
            .bitmapTransform(DrawableTransformation(ContextCompat.getDrawable(context, backgroundResource))) else RequestOptions())
            .placeholder(layout.style.messageImage.placeholderDrawable)
            .error(layout.style.messageImage.failedDrawable)
        layout.messageImage.loadImage(url, options)
    }

    override fun setProfile(url: String, name: String, showStatus: Boolean) = loadProfile(url, name, showStatus)

    override fun setState(state: State, sender: MessageSender) = bindMessage(state, sender)

    override fun viewPresenter() = presenter

    override fun setLayoutClickable(clickable: Boolean) {
        layout.root.isClickable = clickable
    }

    override fun setImageClickable(clickable: Boolean) {
        layout.messageImage.isClickable = clickable
    }

    override val basicStyle: BasicStyle
        get() = layout.style.basicStyle

    override fun openLink(url: String) {
        router.openLink(context, url)
    }

    override fun openProfile(user: ConversationUser) {
        router.openProfile(context, user)
    }

}
