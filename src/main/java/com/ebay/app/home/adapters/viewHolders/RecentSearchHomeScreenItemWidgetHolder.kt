/*
 * Shows one recent search on the home screen as a label and an image, and turns taps into
 * presenter calls. bind hands the model to the presenter, which calls back setLabel and loadImage
 * through its View interface. The holder registers itself as an observer of the lifecycle that
 * ActivityLifecycleHooks supplies. onStart subscribes to item clicks and onStop disposes that
 * subscription.
 */
package com.ebay.app.home.adapters.viewHolders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.R
import com.ebay.app.common.glide.GlideHelper
import com.ebay.app.common.utils.DeviceUtils
import com.ebay.app.home.adapters.viewHolders.presenters.RecentSearchHomeScreenItemPresenter
import com.ebay.app.home.models.RecentSearchHomeScreenWidget.RecentSearchModel
import com.ebay.app.messageBoxSdk.activities.ActivityLifecycleHooks
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class RecentSearchHomeScreenItemWidgetHolder(view: View) : RecyclerView.ViewHolder(view), RecentSearchHomeScreenItemPresenter.View, ActivityLifecycleHooks {

    /**
     * Built on first use, so the presenter comes into being when bind is first called or a
     * throttled click first arrives.
     */
    private val presenter by lazy { RecentSearchHomeScreenItemPresenter(this) }

    private val labelView = view.findViewById<TextView>(R.id.home_feed_recent_search_item_text)

    private val imageView = view.findViewById<ImageView>(R.id.home_feed_recent_search_item_image)

    /**
     * Holds the single click subscription; it is cleared in onStop and before each resubscribe.
     */
    private val disposables = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    override fun getContext(): Context {
        return itemView.context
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

    override fun onStart() {
        super<ActivityLifecycleHooks>.onStart()
        bindClicks()
    }

    override fun onStop() {
        super<ActivityLifecycleHooks>.onStop()
        disposables.clear()
    }

    override fun getLifecycle(): Lifecycle = super<ActivityLifecycleHooks>.getLifecycle()

    fun bind(item: RecentSearchModel) {
        presenter.bind(item)
    }

    override fun setLabel(label: String) {
        labelView.text = label
    }

    override fun loadImage(imageUrl: String?) {
        // On tablets no image is requested, so the ImageView keeps whatever it already shows; on
        // phones a failed load shows the no-image drawable.
        if (!DeviceUtils.isTablet(itemView.context)) {
            GlideHelper.with(itemView)
                    .load(imageUrl)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .error(R.drawable.ic_no_image_feed_recent_search)
                    .into(imageView)
        }
    }

    private fun bindClicks() {
        // Clearing first keeps repeated onStart calls from stacking subscriptions, which would
        // make one tap call the presenter several times.
        disposables.clear()
        // throttleFirst passes the first tap and drops the rest for two seconds: taps at 0 s, 1 s
        // and 2.5 s give two presenter calls.
        disposables.add(
                itemView.clicks()
                        .throttleFirst(2L, TimeUnit.SECONDS)
                        .subscribe {
                            presenter.onItemClicked()
                        }
        )
    }
}
