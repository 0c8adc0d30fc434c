package com.ebay.app.sponsoredAd.models

/**
 * An ad a SponsoredAdProvider delivered for a slot. The ads service is a host that answers "no
 * ad", so no provider hands one out yet.
 */
interface SponsoredAd
