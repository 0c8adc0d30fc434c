/*
 * Holds one types:value entry: an optional localized-label attribute and the element's text as
 * value.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "types:value")
data class TkTypeValue(
    @Attribute(name = "localized-label")
    var localizedLabel: String? = null,

    @TextContent
    var value: String? = null
)
