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
            // No ads, or a null list, sets totalAds to Integer.MAX_VALUE; any ads set it to 0.
            adList.totalAds = if (rawAdList.ads.isNullOrEmpty()) {
                Integer.MAX_VALUE
            } else {
                0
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
