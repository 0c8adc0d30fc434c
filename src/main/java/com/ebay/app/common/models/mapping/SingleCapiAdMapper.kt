/*
 * Maps a Single of RawCapiAd to a Single of Ad, running CapiAdMapper on each emitted value.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.raw.RawCapiAd

import io.reactivex.Single

class SingleCapiAdMapper(private val capiAdMapper: CapiAdMapper = CapiAdMapper()) {

    fun mapFromRaw(rawAd: Single<RawCapiAd>): Single<Ad> {
        return rawAd.map { capiAdMapper.mapFromRaw(it) }
    }
}
