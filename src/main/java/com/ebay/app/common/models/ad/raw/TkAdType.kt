/*
 * Wraps an ad type whose string is held in an ad:value child element.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name =  "ad:type")
data class TkAdType(
    @PropertyElement(name = "ad:value")
    var value: String? = null
)
