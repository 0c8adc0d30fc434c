/*
 * Shows a sticky banner ad for the favorites placement group. It accepts only
 * FavoritesStickyBannerEvent instances that carry non-null ad params, and it builds the banner
 * through SponsoredAdFactory. Search scroll state events from the event bus are passed to the
 * inherited adTimer.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.R
import com.ebay.app.search.events.SearchScrollStateEvent
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacementGroup
import com.ebay.app.sponsoredAd.events.FavoritesStickyBannerEvent
import com.ebay.app.sponsoredAd.events.SponsoredAdEvent
import com.ebay.app.sponsoredAd.models.AdParams
import com.ebay.app.sponsoredAd.utils.SponsoredAdFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class FavoritesStickyBannerTimerFragment : StickyBannerFragment() {

    override fun getPlacements(): SponsoredAdPlacementGroup {
        return sponsoredAdConfig.favoritesPlacementGroup
    }

    override fun getLayoutResId(): Int = R.layout.new_sticky_banner_fragment

    /**
     * Another event type, or a favorites event whose params are null, does not match.
     */
    override fun matchesEvent(event: SponsoredAdEvent) = event is FavoritesStickyBannerEvent && event.getAdParams() != null

    override fun buildAd(event: SponsoredAdEvent): AdParams = SponsoredAdFactory.createStickyBannerAd(event.getAdParams(), context)

    /**
     * Delivered on the main thread, and each scroll state is handed unchanged to adTimer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollStateChanged(event: SearchScrollStateEvent) {
        adTimer.setScrollState(event.scrollState)
    }
}
