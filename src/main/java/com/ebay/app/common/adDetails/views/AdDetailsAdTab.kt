/*
 * Vertical, initially hidden container for ad slot views on the ad details screen. While its
 * window is visible it listens on the EventBus for the sticky AdDetailsEvent and hands the ad and
 * its source to an AdDetailsPresenter built around this view. Slots arrive through addAdSlots or
 * addBannerAdSlots, which inflate one AdDetailsCustomTabView per slot, number it and keep it in
 * customTabViews as well as among the layout's children. removeAllViews clears both together.
 */
package com.ebay.app.common.adDetails.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ebay.app.R
import com.ebay.app.common.adDetails.events.AdDetailsEvent
import com.ebay.app.common.adDetails.views.adTabs.AdDetailsCustomTabView
import com.ebay.app.common.adDetails.views.presenters.AdDetailsPresenter
import com.ebay.app.common.models.ad.adTabs.AdSlot
import com.ebay.app.sponsoredAd.models.DfpParamData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * This view holds all the ad tab views which need to be shown to the user.
 */
class AdDetailsAdTab @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
    private val presenter = AdDetailsPresenter(this)
    private val inflater = LayoutInflater.from(context)
    private val customTabViews = ArrayList<AdDetailsCustomTabView>()

    init {
        // Stack the tabs vertically and start hidden
        orientation = LinearLayout.VERTICAL
        visibility = View.GONE
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            // The guard matters because the window can become visible repeatedly and EventBus
            // throws on a second registration of the same subscriber; since the subscription is
            // sticky, registering delivers the latest AdDetailsEvent at once.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            // Any state other than VISIBLE, whether INVISIBLE or GONE, stops event delivery.
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: AdDetailsEvent) {
        val ad = event.ad
        presenter.bindAd(ad, event.source)
    }

    /**
     * Add new ad slots
     */
    fun addAdSlots(adSlots: List<AdSlot>) {
        addAdSlotsWithAction(adSlots) { }
    }

    /**
     * Add new banner ad slots
     */
    fun addBannerAdSlots(adSlots: List<AdSlot>, dfpParamData: DfpParamData) {
        addAdSlotsWithAction(adSlots) { it.dfpParamData = dfpParamData }
    }

    private fun addAdSlotsWithAction(adSlots: List<AdSlot>, block: (AdDetailsCustomTabView) -> Unit) {
        // Tab indexes are 1-based and continue from the views already added: with 2 existing
        // views, a batch of 3 slots gets indexes 3, 4 and 5.
        var index = customTabViews.size + 1
        adSlots.forEach {
            // Inflating with attachToRoot false gives layout params from this parent but leaves
            // attaching to the explicit addView below, after the slot and index are set.
            val view  = inflater.inflate(R.layout.ad_details_custom_tab_view_holder, this, false) as AdDetailsCustomTabView
            view.slot = it
            // The block runs after the slot is set and before attaching, which is where banner
            // slots receive their DFP parameters.
            block(view)
            view.tabIndex = index++
            addView(view)
            customTabViews.add(view)
        }
    }

    /**
     * Remove all the added view
     */
    override fun removeAllViews() {
        // Clearing the list makes the next batch of slots number from 1 again.
        customTabViews.clear()
        super.removeAllViews()
    }
}
