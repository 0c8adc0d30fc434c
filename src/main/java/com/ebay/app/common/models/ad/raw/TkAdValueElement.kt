/*
 * Holds an attribute value: the element's text becomes value, plus an optional localized-label
 * attribute.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

@Xml(name =  "attr:value")
data class TkAdValueElement(
    @TextContent
    var value: String? = null,
    @Attribute(name = "localized-label")
    var localizedLabel: String? = null
)
