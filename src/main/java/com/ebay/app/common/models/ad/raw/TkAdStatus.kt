/*
 * Holds the text of the ad:value child of ad:ad-status; it is null when absent.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:ad-status")
data class TkAdStatus(
    @PropertyElement(name = "ad:value")
    var value: String? = null
)
