/*
 * Sponsored ad fragment for the VIP bottom display slot. It uses the VIP placement group, matches
 * only VipDisplayBottomAdEvent, and builds a display ad from the event's ad params.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacementGroup
import com.ebay.app.sponsoredAd.events.SponsoredAdEvent
import com.ebay.app.sponsoredAd.events.VipDisplayBottomAdEvent
import com.ebay.app.sponsoredAd.models.AdParams
import com.ebay.app.sponsoredAd.utils.SponsoredAdFactory

class VipDisplayBottomAdFragment : SponsoredAdFragment<VipDisplayBottomAdEvent>() {

    override fun getPlacements(): SponsoredAdPlacementGroup {
        return sponsoredAdConfig.vipPlacementGroup
    }
    override fun buildAd(event: SponsoredAdEvent): AdParams {
        // event.adParams is Kotlin property access to the same getAdParams() used by the sibling
        // fragments.
        return SponsoredAdFactory.createVipDisplayAd(event.adParams, context)
    }

    override fun matchesEvent(event: SponsoredAdEvent) = event is VipDisplayBottomAdEvent
}
