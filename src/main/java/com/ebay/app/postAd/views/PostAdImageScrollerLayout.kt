package com.ebay.app.postAd.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ebay.app.R
import com.ebay.app.postAd.views.presenters.ImageScrollerPresenter

/**
 * Layout holding the image scroller in the Post Ad flow; its presenter shows or hides it.
 */
class PostAdImageScrollerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ImageScrollerPresenter.ImageScrollerView {

    /**
     * Property initializers run before init, so the presenter already exists when initialize() is
     * called below.
     */
    val presenter = ImageScrollerPresenter(this)

    init {
        inflate(context, R.layout.post_ad_image_scroller_layout, this)
        // Called after inflation, so any show() or hide() the presenter triggers acts on a view
        // whose children already exist.
        presenter.initialize()
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }
}
