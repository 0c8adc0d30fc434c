package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/**
 * Maps ad:price-frequency, whose types:value holds MONTHLY, WEEKLY…
 */
@Xml(name = "ad:price-frequency")
data class TkAdPriceFrequency(
    @Element(name = "types:value")
    var value: TkTypeValue? = null
)
