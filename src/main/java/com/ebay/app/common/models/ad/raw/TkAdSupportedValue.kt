/*
 * Holds one supported value of an attribute: the element's text becomes value, and the
 * localized-label attribute becomes localizedLabel, both mapped through TikXml annotations.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

@Xml(name =  "attr:supported-value")
data class TkAdSupportedValue(
    @TextContent
    var value: String? = null,
    @Attribute(name = "localized-label")
    var localizedLabel: String? = null
)
