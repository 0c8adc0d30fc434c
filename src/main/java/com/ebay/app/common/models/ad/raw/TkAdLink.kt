package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/**
 * Maps an ad:link element (rel and href attributes) of an ad or its extended info.
 */
@Xml(name = "ad:link")
data class TkAdLink(
    @Attribute(name = "rel")
    var rel: String? = null,
    @Attribute(name = "href")
    var href: String? = null
)
