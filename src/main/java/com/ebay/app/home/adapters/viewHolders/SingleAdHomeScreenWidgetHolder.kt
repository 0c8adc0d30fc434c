/*
 * Renders one ad on the home feed: image, title, price with a currency symbol on either side, and
 * a favorites toggle. bind hands the model to the presenter, which drives the views back through
 * the SingleAdHomeScreenPresenter.View methods here. Taps on the whole item go to the adapter's
 * ItemInteractionListener with the current position, while favorite toggles go to the presenter.
 * Image size is worked out once per holder and reused for network, file and ad-detail image loads.
 * onStop disposes the click subscription, so bindClicks must run again for taps to be reported.
 */
package com.ebay.app.home.adapters.viewHolders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.R
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter
import com.ebay.app.common.adDetails.AdDetailsImageUtils
import com.bumptech.glide.RequestManager
import com.ebay.app.common.utils.AnimationConfig
import com.ebay.app.common.utils.DeviceUtils
import com.ebay.app.common.utils.ToastUtils
import com.ebay.app.home.adapters.viewHolders.presenters.SingleAdHomeScreenPresenter
import com.ebay.app.home.models.SingleAdModel
import com.ebay.app.messageBoxSdk.activities.ActivityLifecycleHooks
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.concurrent.TimeUnit

class SingleAdHomeScreenWidgetHolder constructor(
        private val view: View,
        private val glideRequests: RequestManager,
        private val itemInteractionListener: BaseRecyclerViewAdapter.ItemInteractionListener
) : PostAdEvent<SingleAdModel>(view), SingleAdHomeScreenPresenter.View, ActivityLifecycleHooks {

    /**
     * Created eagerly, before the init block runs, because setupFavoritesToggle hands it to the
     * toggle listener.
     */
    private val presenter = SingleAdHomeScreenPresenter(this)

    private val imageView = view.findViewById<ImageView>(R.id.home_feed_single_ad_image)

    private val titleView = view.findViewById<TextView>(R.id.home_feed_single_ad_title)

    private val priceView = view.findViewById<TextView>(R.id.home_feed_single_ad_price)

    private val currencyLeftView = view.findViewById<TextView>(R.id.home_feed_single_ad_currency_symbol_left)

    private val currencyRightView = view.findViewById<TextView>(R.id.home_feed_single_ad_currency_symbol_right)

    private val containerView = view.findViewById<View>(R.id.home_feed_single_ad_container_view)

    private val favoritesToggle = view.findViewById<ToggleButton>(R.id.home_feed_single_ad_favorites_toggle)

    /**
     * Lazy, so the size is read on the first image load rather than at construction; after that it
     * stays fixed for the holder's life, even across rebinds.
     */
    private val imageWidth by lazy { calculateImageWidth() }

    private val imageHeight by lazy { calculateImageHeight() }

    /**
     * Holds the click subscription from bindClicks; cleared in onStop.
     */
    private val disposables = CompositeDisposable()

    init {
        setupFavoritesToggle()
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        super<ActivityLifecycleHooks>.onDestroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super<ActivityLifecycleHooks>.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super<ActivityLifecycleHooks>.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() {
        super<ActivityLifecycleHooks>.onStart()
    }

    override fun onStop() {
        super<ActivityLifecycleHooks>.onStop()
        disposables.clear()
    }

    override fun getLifecycle(): Lifecycle {
        return super<ActivityLifecycleHooks>.getLifecycle()
    }

    /**
     * A null model is ignored, which leaves the views with the previous item's content.
     */
    override fun bind(item: SingleAdModel?) {
        item?.let { presenter.bind(it) }
    }

    override fun setImage(imageUrl: String?) {
        glideRequests.load(imageUrl)
                .centerCrop()
                .override(imageWidth, imageHeight)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.ic_no_image_srp_120)
                .into(imageView)
    }

    /**
     * imagePath must not be null, since File throws on null; the file is loaded at the same size
     * and with the same error drawable as setImage.
     */
    override fun setImageFile(imagePath: String?) {
        glideRequests.load(File(imagePath))
                .centerCrop()
                .override(imageWidth, imageHeight)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.ic_no_image_srp_120)
                .into(imageView)
    }

    /**
     * Passes this holder's computed width and height along with the ad id; nothing is set on
     * imageView here.
     */
    override fun loadAdImage(adId: String, imageUrl: String?) {
        AdDetailsImageUtils.loadAdImage(adId, imageUrl, imageWidth, imageHeight)
    }

    override fun loadAdThumbnail(adId: String, imageUrl: String?) {
        AdDetailsImageUtils.loadAdThumbnail(adId, imageUrl, imageWidth, imageHeight)
    }

    override fun setTitle(title: String) {
        titleView.text = title
    }

    override fun setPrice(price: String) {
        priceView.text = price
        priceView.visibility = View.VISIBLE
    }

    override fun setLeftCurrency(symbol: String) {
        currencyLeftView.text = symbol
        currencyLeftView.visibility = View.VISIBLE
    }

    override fun setRightCurrency(symbol: String) {
        currencyRightView.text = symbol
        currencyRightView.visibility = View.VISIBLE
    }

    /**
     * Currency symbols use GONE, so a hidden symbol takes no room beside the price.
     */
    override fun hideLeftCurrency() {
        currencyLeftView.visibility = View.GONE
    }

    override fun hideRightCurrency() {
        currencyRightView.visibility = View.GONE
    }

    /**
     * INVISIBLE, not GONE, keeps the price's space so the layout around it stays in place;
     * setPrice makes it visible again for a recycled holder.
     */
    override fun hidePrice() {
        priceView.visibility = View.INVISIBLE
    }

    /**
     * Clearing first means only one click subscription exists, however often this is called.
     */
    override fun bindClicks() {
        disposables.clear()
        disposables.add(
                RxView.clicks(view)
                        .throttleFirst(2L, TimeUnit.SECONDS)
                        .subscribe {
                            // adapterPosition is read when the tap arrives, so it reflects moves
                            // since bind; it is RecyclerView.NO_POSITION (-1) while the item is
                            // being removed.
                            itemInteractionListener.onItemClick(view, adapterPosition)
                        }
        )
    }

    /**
     * Drops any fixed height on the container, and both requestLayout calls make the container and
     * the item measure again with the new params.
     */
    override fun resetContainerHeight() {
        containerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        containerView.requestLayout()
        view.requestLayout()
    }

    private fun setupFavoritesToggle() {
        favoritesToggle.background = ToastUtils.getSelector(
                R.drawable.ic_favorite_selector,
                R.color.favorites_toggle_selector
        )
        // This also fires when setFavoritesChecked changes the state, because ToggleButton calls
        // this listener on programmatic changes too, so the presenter sees onFavoriteToggled for
        // its own updates.
        favoritesToggle.setOnCheckedChangeListener { buttonView, isChecked ->
            presenter.onFavoriteToggled(isChecked)
        }
    }

    /**
     * INVISIBLE keeps the toggle's space, so hiding it does not move the other views.
     */
    override fun setFavoritesVisible(visible: Boolean) {
        favoritesToggle.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun setFavoritesEnabled(enabled: Boolean) {
        favoritesToggle.isEnabled = enabled
    }

    override fun setFavoritesChecked(checked: Boolean) {
        favoritesToggle.isChecked = checked
    }

    override fun animateFavorite() {
        AnimationConfig.animate(favoritesToggle)
    }

    /**
     * On tablets the width is a third of the display width, so 1200 px gives 400. On phones it is
     * the current drawable's intrinsic width, so imageView must already hold a drawable when this
     * first runs.
     */
    private fun calculateImageWidth() = if (DeviceUtils.isTablet()) getResources().displayMetrics.widthPixels / 3 else imageView.drawable.intrinsicWidth

    /**
     * On tablets this uses the same third of the display width as the width, so the image is
     * square there (400 × 400 on a 1200 px display); on phones it takes the drawable's intrinsic
     * height.
     */
    private fun calculateImageHeight() = if (DeviceUtils.isTablet()) getResources().displayMetrics.widthPixels / 3 else imageView.drawable.intrinsicHeight
}
