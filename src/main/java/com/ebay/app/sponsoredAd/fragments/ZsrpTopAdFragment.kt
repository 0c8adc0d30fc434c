/*
 * Sponsored ad fragment for the top slot of the zsrp placement group. It matches only
 * ZsrpTopAdEvent and builds the ad from that event's primary and secondary data.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacementGroup
import com.ebay.app.sponsoredAd.events.SponsoredAdEvent
import com.ebay.app.sponsoredAd.events.ZsrpTopAdEvent
import com.ebay.app.sponsoredAd.models.AdParams
import com.ebay.app.sponsoredAd.utils.SponsoredAdFactory

class ZsrpTopAdFragment : SponsoredAdFragment<ZsrpTopAdEvent>() {

    override fun getPlacements(): SponsoredAdPlacementGroup {
        return sponsoredAdConfig.zsrpPlacementGroup
    }

    override fun buildAd(event: SponsoredAdEvent): AdParams {
        // A single cast exposes both data fields; any other event type throws ClassCastException.
        val topAdEvent = event as ZsrpTopAdEvent
        return SponsoredAdFactory.createZsrpTopAd(topAdEvent.primaryData, topAdEvent.secondaryData, context)
    }

    override fun matchesEvent(event: SponsoredAdEvent) = event is ZsrpTopAdEvent
}
