package com.ebay.app.common.models.mapping

import com.ebay.app.common.data.RawMapper
import com.ebay.app.common.models.AdList
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.raw.RawPapiHomeFeedAdList

class PapiHomeFeedAdListMapper(private val adMapper: PapiHomeFeedAdMapper = PapiHomeFeedAdMapper())
    : RawMapper<AdList, RawPapiHomeFeedAdList> {

    /**
     * Rebuilt on every map call; mapAds fills the current one.
     */
    private lateinit var adList: AdList

    override fun mapFromRaw(rawAdList: RawPapiHomeFeedAdList?): AdList? {
        // A null raw list gives null here, while map(null) gives an empty AdList.
        return rawAdList?.let { map(it) }
    }

    fun map(rawAdList: RawPapiHomeFeedAdList?): AdList {
        adList = AdList()

        rawAdList?.let {
            // The feed has no known end: any ads set totalAds to Integer.MAX_VALUE, so the next
            // page is asked for; no ads, or a null list, set it to 0.
            adList.totalAds = if (rawAdList.ads.isNullOrEmpty()) {
                0
            } else {
                Integer.MAX_VALUE
            }

            mapAds(rawAdList)
        }

        return adList
    }

    private fun mapAds(rawAdList: RawPapiHomeFeedAdList) {
        val ads = ArrayList<Ad>()

        rawAdList.ads?.forEach { ad ->
            ads.add(adMapper.mapFromRaw(ad))
        }

        adList.adList = ads
    }
}
