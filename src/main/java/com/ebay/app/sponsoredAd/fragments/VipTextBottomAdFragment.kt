/*
 * Sponsored ad fragment for the VIP bottom text slot. It uses the VIP placement group, matches
 * only VipTextBottomAdEvent, and builds a text ad from the event's bottom text and its ad params.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacementGroup
import com.ebay.app.sponsoredAd.events.SponsoredAdEvent
import com.ebay.app.sponsoredAd.events.VipTextBottomAdEvent
import com.ebay.app.sponsoredAd.models.AdParams
import com.ebay.app.sponsoredAd.utils.SponsoredAdFactory

class VipTextBottomAdFragment : SponsoredAdFragment<VipTextBottomAdEvent>() {

    override fun getPlacements(): SponsoredAdPlacementGroup {
        return sponsoredAdConfig.vipPlacementGroup
    }

    override fun buildAd(event: SponsoredAdEvent): AdParams {
        // The cast fails with ClassCastException unless the event is a VipTextBottomAdEvent.
        return SponsoredAdFactory.createVipTextAd((event as VipTextBottomAdEvent).bottomText, event.getAdParams(), context)
    }

    override fun matchesEvent(event: SponsoredAdEvent) = event is VipTextBottomAdEvent
}
