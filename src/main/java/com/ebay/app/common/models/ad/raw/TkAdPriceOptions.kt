/*
 * Wraps a list of ad:price-option elements, which stays null when none are present.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:price-options")
data class TkAdPriceOptions(@Element(name = "ad:price-option") var priceOptions: List<TkAdPriceOption>? = null)
