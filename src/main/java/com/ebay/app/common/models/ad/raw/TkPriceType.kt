package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/**
 * Maps types:price-type, whose types:value holds the price type name.
 */
@Xml(name = "types:price-type")
data class TkPriceType(
    @Element(name = "types:value")
    var value: TkTypeValue? = null
)
