/*
 * Sponsored ad fragment for display ads in the zsrp placement group. It matches only
 * ZsrpDisplayAdEvent and combines the event's ad params with its display data to build the ad.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacementGroup
import com.ebay.app.sponsoredAd.events.SponsoredAdEvent
import com.ebay.app.sponsoredAd.events.ZsrpDisplayAdEvent
import com.ebay.app.sponsoredAd.models.AdParams
import com.ebay.app.sponsoredAd.utils.SponsoredAdFactory

class ZsrpDisplayAdFragment : SponsoredAdFragment<ZsrpDisplayAdEvent>() {

    override fun getPlacements(): SponsoredAdPlacementGroup {
        return sponsoredAdConfig.zsrpPlacementGroup
    }

    override fun buildAd(event: SponsoredAdEvent): AdParams {
        // The params come first and the display data second, which is the reverse of the VIP text
        // fragments' argument order. The cast requires a ZsrpDisplayAdEvent.
        return SponsoredAdFactory.createZsrpDisplayAd(event.getAdParams(), (event as ZsrpDisplayAdEvent).getDisplayData(), context)
    }

    override fun matchesEvent(event: SponsoredAdEvent) = event is ZsrpDisplayAdEvent
}
