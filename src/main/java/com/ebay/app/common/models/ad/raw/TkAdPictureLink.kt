package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/**
 * Maps a pic:link element: one size (rel) of a picture and its URL (href).
 */
@Xml(name = "pic:link")
data class TkAdPictureLink(
    @Attribute(name = "href")
    var href: String? = null,
    @Attribute(name = "rel")
    var rel: String? = null
)
