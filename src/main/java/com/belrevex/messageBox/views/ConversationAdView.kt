/*
 * Shows one conversation's ad as a clickable row: an image on the left, a title of at most two
 * lines beside it and a one-line price on the right. The init block builds the child views from
 * the configured ad style, lays them out with a constraint set, then registers the view as an
 * observer of its own lifecycle. onStart subscribes to the current conversation's ad and, on the
 * main thread, binds each emission into the three views and wires a click that opens the ad
 * preview. onStop clears every subscription gathered in disposables, so the next onStart begins
 * with an empty set.
 */
package com.belrevex.messageBox.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.request.RequestOptions
import com.belrevex.messageBox.AppContainer
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.applyStyle
import com.belrevex.messageBox.extensions.composite
import com.belrevex.messageBox.extensions.filterNotNull
import com.belrevex.messageBox.extensions.loadImage
import com.belrevex.messageBox.extensions.subscribeOnNext
import com.belrevex.messageBox.extensions.throttleClicks
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import com.belrevex.messageBox.style.MessageBoxAdViewStyle
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView

/**
 * Default view implementation of ad item. Displays image, title and price.
 * Can be clicked.
 */
@Suppress("LeakingThis")
class ConversationAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    private val currentConversationSupplier: CurrentConversationSupplier =
        CurrentConversationSupplier.instance()
) : ConstraintLayout(
    context, attrs, defStyle
), LifecycleAwareView {

    /**
     * Resolved lazily from the app container, but first read in init, so the container's
     * configuration must be ready before this view is constructed.
     */
    private val style: MessageBoxAdViewStyle by lazy { AppContainer.instance().configuration().style().adView() }
    /**
     * Holds the ad subscription and every click subscription made in bindConversationAd; it is
     * emptied in onStop.
     */
    private val disposables = CompositeDisposable()

    private lateinit var conversationAdImage: ImageView
    private var titleView: TextView
    private var priceView: TextView

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Reads the theme's selectableItemBackground resource id; the typed array is recycled as
        // soon as the drawable has been fetched, since nothing else is read from it.
        context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackground)).run {
            val selectableBackground = ContextCompat.getDrawable(context, getResourceId(0, 0))
            recycle()
            // white base layer with the selectable item background on top
            background = LayerDrawable(Array(2) { if (it == 0) ColorDrawable(Color.WHITE) else selectableBackground })
        }

        val imageStyle = style.image.image
        // The image style is used twice: as the Anko theme when the view is created, and again
        // through applyStyle on the created view.
        conversationAdImage = imageView(theme = imageStyle) {
            id = R.id.mb_id_conversationAdImage
            scaleType = ImageView.ScaleType.CENTER_CROP
        }.applyStyle(imageStyle)

        val titleStyle = style.title
        titleView = textView(theme = titleStyle) {
            id = R.id.mb_id_conversationAdTitle
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
        }

        val priceStyle = style.price
        priceView = textView(theme = priceStyle) {
            id = R.id.mb_id_conversationAdPrice
            maxLines = 1
        }

        // The ids set above are what the constraint set connects by, so each child needs its id
        // before this block runs.
        applyConstraintSet {
            // The image is pinned 8dp from the parent's start, top and bottom, so its height
            // follows the row's height.
            conversationAdImage {
                connect(
                    START to START of PARENT_ID margin dip(8),
                    TOP to TOP of PARENT_ID margin dip(8),
                    BOTTOM to BOTTOM of PARENT_ID margin dip(8)
                )
            }
            // The title sits between the image's end and the price's start, 6dp from the top, so a
            // long title wraps before it reaches the price.
            titleView {
                connect(
                    START to END of conversationAdImage margin dip(8),
                    TOP to TOP of PARENT_ID margin dip(6),
                    END to START of priceView margin dip(8)
                )
                a(0f)
                a(0)
            }
            priceView {
                // The price shares the title's top edge and is held 8dp from the parent's end.
                connect(
                    TOP to TOP of titleView,
                    END to END of PARENT_ID margin dip(8)
                )
                a(0f)
                b(0f)
                a(0)
                c(1)
            }
        }

        // Registers this view on the Lifecycle returned by getLifecycle, so the annotated handlers
        // below receive its events.
        lifecycle.addObserver(this)
    }

    override fun getLifecycle(): Lifecycle = super.getLifecycle()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() = super.onDestroy()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() = super.onPause()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() = super.onResume()

    @SuppressLint("CheckResult")
    override fun onStart() {
        // Emissions are moved to the main thread before binding, because the binding writes to
        // views.
        currentConversationSupplier.ad()
            .filterNotNull()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { ad ->
                bindConversationAd(ad)
            }
            .composite(disposables)
    }

    @SuppressLint("CheckResult")
    private fun bindConversationAd(conversationAd: ConversationAd) {
        // Glide shows the fallback drawable when the image url is null, and the placeholder while
        // the image is loading.
        val requestOptions = RequestOptions()
            .fallback(style.image.fallbackDrawable)
            .placeholder(style.image.placeholderDrawable)
        conversationAdImage.loadImage(conversationAd.displayImageUrl, requestOptions)
        titleView.text = conversationAd.displayTitle
        priceView.text = conversationAd.displayPrice
        // Each bind adds a new click subscription to the same composite, and all of them stay
        // active until onStop clears it.
        clicks()
            .throttleClicks()
            .subscribeOnNext {
                // Opens the preview for the identifier of the ad that was bound when this
                // subscription was made.
                AppContainer.instance().configuration().navigation().showAdPreview(context, conversationAd.identifier)
            }
            .composite(disposables)
    }

    /**
     * clear, unlike dispose, leaves the composite usable, so a later onStart can add to it again.
     */
    override fun onStop() = disposables.clear()
}
