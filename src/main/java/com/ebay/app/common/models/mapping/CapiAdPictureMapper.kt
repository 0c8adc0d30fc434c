/*
 * Converts a RawCapiPicture into a new AdPicture by letting AdPictureMapper fill it in. As an
 * RxJava Function, it also wraps that picture in Single.just, so it can serve inside flatMap-style
 * chains.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.ad.raw.RawCapiPicture

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

class CapiAdPictureMapper(private val pictureMapper: AdPictureMapper = AdPictureMapper())
    : Function<RawCapiPicture, SingleSource<AdPicture>> {

    override fun apply(rawPicture: RawCapiPicture): SingleSource<AdPicture> {
        return Single.just(map(rawPicture))
    }

    fun map(rawPicture: RawCapiPicture): AdPicture {
        val picture = AdPicture()
        pictureMapper.mapOnto(rawPicture, picture)
        return picture
    }
}
