/*
 * Holds one ad property value: the element's text and its optional localized-label attribute, both
 * as nullable strings.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:value")
data class TkAdpropertyValue(
        @TextContent
        var value: String? = null,
        @Attribute(name = "localized-label")
        var localizedLabel: String? = null
)
