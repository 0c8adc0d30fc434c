/*
 * Sponsored ad fragment that uses the syi placement group, matches only SyiCompleteAdEvent, and
 * builds its ad from the event's ad params.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacementGroup
import com.ebay.app.sponsoredAd.events.SponsoredAdEvent
import com.ebay.app.sponsoredAd.events.SyiCompleteAdEvent
import com.ebay.app.sponsoredAd.utils.SponsoredAdFactory

class SyiCompleteAdFragment : SponsoredAdFragment<SyiCompleteAdEvent>() {

    override fun getPlacements(): SponsoredAdPlacementGroup = sponsoredAdConfig.syiPlacementGroup

    override fun buildAd(event: SponsoredAdEvent) = SponsoredAdFactory.createSyiCompleteAd(event.getAdParams(), context)

    /**
     * A plain type check; the ad params are not tested for null here.
     */
    override fun matchesEvent(event: SponsoredAdEvent) = event is SyiCompleteAdEvent
}
