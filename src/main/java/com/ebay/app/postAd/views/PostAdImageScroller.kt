/*
 * Shows the posting ad's images as a horizontal strip of square thumbnails inside one
 * LinearLayout, with an optional dashed add-photo tile. The presenter decides what to show through
 * the PostAdImageView callbacks: it clears the strip, then appends images from files or URLs, the
 * add button, and a scroll to the end. EventBus registration follows window visibility, and image
 * change events trigger a refresh. Every tile, including each image, posts the same
 * ImageThumbnailClickEvent when tapped.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import com.ebay.app.R
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.glide.GlideHelper
import com.ebay.app.common.glide.GlideImageTarget
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.DrawableUtils
import com.ebay.app.postAd.activities.PostAdHost
import com.ebay.app.postAd.events.AdImageListUpdatedEvent
import com.ebay.app.postAd.events.AdImagesChangedEvent
import com.ebay.app.postAd.events.ImageThumbnailClickEvent
import com.ebay.app.postAd.views.presenters.PostAdImageScrollerPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * Posting Images are presented into a Horizontal scroller
 */
class PostAdImageScroller @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HorizontalScrollView(context, attrs, defStyle), PostAdImageView {

    private val presenter: PostAdImageScrollerPresenter
    private val container: LinearLayout
    /**
     * Must be assigned before postingAd is read, since that getter dereferences this lateinit
     * property.
     */
    lateinit var postAdHost: PostAdHost
    private var addPhotoDrawable: Drawable

    override val postingAd: Ad
        get() = postAdHost.postingAd

    init {
        presenter = PostAdImageScrollerPresenter(this, AppConfig.getInstance())
        container = LinearLayout(context)
        container.orientation = LinearLayout.HORIZONTAL
        container.gravity = Gravity.CENTER_VERTICAL
        addPhotoDrawable = DrawableUtils.tintDrawable(R.drawable.post_add_photo, R.color.accentPrimary)
        addView(container)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // The isRegistered checks stop a second registration, which EventBus rejects, and a
        // refresh on becoming visible picks up image changes that were missed while unregistered.
        if (visibility == View.VISIBLE && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
            presenter.refreshView()
        } else if (visibility != View.VISIBLE && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AdImagesChangedEvent) {
        presenter.refreshView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AdImageListUpdatedEvent) {
        presenter.refreshView()
    }

    /**
     * Clears only the thumbnails; the container itself stays attached as the scroll view's single
     * child.
     */
    override fun removeAllViews() {
        container.removeAllViews()
    }

    /**
     * Appends a new tile to the end of the strip, so the order of calls sets the thumbnail order.
     * At density 2.0, for example, a tile is 184 px square with 4 px side margins and 8 px top and
     * bottom margins, so each tile takes 96 dp of width.
     */
    private fun createThumbnail(): ImageView {
        val thumbSize = dpToPx(92)
        val margin = dpToPx(4)
        val padding = margin / 2.toFloat()
        val params = LinearLayout.LayoutParams(thumbSize, thumbSize)
        params.setMargins(padding.toInt(), margin, padding.toInt(), margin)
        val item = ImageView(context)
        item.scaleType = ImageView.ScaleType.CENTER_CROP
        item.layoutParams = params
        item.setOnClickListener { view -> onAddPhotoClicked(view) }
        container.addView(item)
        return item
    }

    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * The tile is added at once with a placeholder, and Glide fills it in when the load finishes.
     */
    override fun setAdImageWithFile(f: File) {
        val imgView = createThumbnail()
        GlideHelper.with(context)
                .load(f)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                .listener(GlideImageTarget.create(imgView, null))
                .placeholder(R.drawable.image_placeholder)
                .into(imgView)
    }

    override fun setAdImageWithUrl(url: String) {
        val imgView = createThumbnail()
        GlideHelper.with(context)
                .load(url)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                .listener(GlideImageTarget.create(imgView, null))
                .placeholder(R.drawable.image_placeholder)
                .into(imgView)
    }

    override fun showAddButton() {
        val addPhotoButton = createThumbnail()
        // CENTER shows the tinted icon at its own size inside the dashed border, where the default
        // CENTER_CROP used for photos would scale it.
        addPhotoButton.scaleType = ImageView.ScaleType.CENTER
        addPhotoButton.setBackgroundResource(R.drawable.additional_pics_dashed_border_button)
        addPhotoButton.setImageDrawable(addPhotoDrawable)
    }

    override fun scrollToEnd() {
        // Posting defers the scroll until after layout, so container.right already counts tiles
        // that were just added.
        post { scrollToRight(this) }
    }

    companion object {

        private fun onAddPhotoClicked(v: View) {
            EventBus.getDefault().post(ImageThumbnailClickEvent())
        }

        private fun scrollToRight(scroller: PostAdImageScroller) {
            // The container's right edge is at least the largest valid scroll offset, and
            // HorizontalScrollView clamps the value, so this lands at the last tile.
            scroller.scrollX = scroller.container.right
        }
    }
}
