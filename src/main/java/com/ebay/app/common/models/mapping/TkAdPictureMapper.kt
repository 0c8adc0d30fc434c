/*
 * Turns an AdPicture's imageUrls map into a TkAdPicture with one link per key, each pairing the
 * URL with its key. A null picture or an empty map leaves links unset.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.ad.raw.TkAdPicture
import com.ebay.app.common.models.ad.raw.TkAdPictureLink

object TkAdPictureMapper  {
    internal fun mapRawPicture(pic: AdPicture?): TkAdPicture {
        val mapPic = TkAdPicture()
        val links = mutableListOf<TkAdPictureLink>()
        pic?.imageUrls?.keys?.forEach {
            links.add(TkAdPictureLink(pic.imageUrls[it], it))
        }
        if (links.isNotEmpty()) {
            mapPic.links = links
        }
        return mapPic
    }
}
