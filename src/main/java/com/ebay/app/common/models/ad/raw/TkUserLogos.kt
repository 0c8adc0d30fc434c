/*
 * Holds the pic:picture children of a user:user-logos element as a list.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "user:user-logos")
data class TkUserLogos(
    @Element(name = "pic:picture")
    var userPicture: List<TkUserPicture>? = null
)
