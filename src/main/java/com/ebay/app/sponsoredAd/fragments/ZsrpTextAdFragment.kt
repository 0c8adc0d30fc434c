/*
 * Sponsored ad fragment for text ads in the zsrp placement group. It matches only ZsrpTextAdEvent
 * and builds the ad from the event's ad data.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacementGroup
import com.ebay.app.sponsoredAd.events.SponsoredAdEvent
import com.ebay.app.sponsoredAd.events.ZsrpTextAdEvent
import com.ebay.app.sponsoredAd.models.AdParams
import com.ebay.app.sponsoredAd.utils.SponsoredAdFactory

class ZsrpTextAdFragment : SponsoredAdFragment<ZsrpTextAdEvent>() {

    override fun getPlacements(): SponsoredAdPlacementGroup {
        return sponsoredAdConfig.zsrpPlacementGroup
    }

    /**
     * Reads adData rather than ad params and needs no cast.
     */
    override fun buildAd(event: SponsoredAdEvent): AdParams = SponsoredAdFactory.createZsrpTextAd(event.adData, context)

    override fun matchesEvent(event: SponsoredAdEvent) = event is ZsrpTextAdEvent
}
