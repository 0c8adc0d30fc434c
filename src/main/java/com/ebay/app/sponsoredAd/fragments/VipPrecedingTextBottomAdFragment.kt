/*
 * Sponsored ad fragment for the preceding-text VIP bottom slot. It uses the VIP placement group,
 * matches only VipPrecedingTextBottomAdEvent, and builds a text ad from the event's preceding text
 * and ad params.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacementGroup
import com.ebay.app.sponsoredAd.events.SponsoredAdEvent
import com.ebay.app.sponsoredAd.events.VipPrecedingTextBottomAdEvent
import com.ebay.app.sponsoredAd.models.AdParams
import com.ebay.app.sponsoredAd.utils.SponsoredAdFactory

class VipPrecedingTextBottomAdFragment : SponsoredAdFragment<VipPrecedingTextBottomAdEvent>() {

    override fun getPlacements(): SponsoredAdPlacementGroup {
        return sponsoredAdConfig.vipPlacementGroup
    }

    override fun buildAd(event: SponsoredAdEvent): AdParams {
        // The cast throws ClassCastException for any other event type. The preceding text is
        // passed before the params.
        return SponsoredAdFactory.createVipPrecedingTextAd((event as VipPrecedingTextBottomAdEvent).precedingText, event.getAdParams(), context)
    }

    override fun matchesEvent(event: SponsoredAdEvent) = event is VipPrecedingTextBottomAdEvent
}
