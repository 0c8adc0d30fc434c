package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/**
 * Maps types:currency-iso-code: the code is the value's text, the symbol its localized label.
 */
@Xml(name = "types:currency-iso-code")
data class TkCurrencyIsoCode(
    @Element(name = "types:value")
    var value: TkTypeValue? = null
)
