/*
 * Holds an ad price mapped from XML: the amount as raw text, plus nested price-type and currency
 * elements. Every field is nullable and defaults to null.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:price")
data class TkAdPrice(@PropertyElement(name = "types:amount") var amount: String? = null,
                    @Element(name = "types:price-type") var priceType: TkPriceType? = null,
                    @Element(name = "types:currency-iso-code") var currencyIsoCode: TkCurrencyIsoCode? = null)
