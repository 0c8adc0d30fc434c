/*
 * Holds a picture from a pic:picture element, with its pic:link children collected into a nullable
 * list.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "pic:picture")
data class TkAdPicture @JvmOverloads constructor(
    @Element(
        name = "pic:link"
    ) var links: List<TkAdPictureLink>? = null,
)
