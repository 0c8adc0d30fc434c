/*
 * Binds the ad:adSlot XML element to four optional child objects through TikXml annotations; a
 * child missing from the XML stays null.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:adSlot")
data class TkAdSlot (
    @Element(name = "ad:adSlotType")
    var adSlotType: TkAdSlotType? = null,

    @Element(name = "ad:SrpTreebay")
    var srpTreebay: TkAdSrpTreebay? = null,
    @Element(name = "ad:vipCustomTab")
    var vipCustomTab: TkAdVipCustomTab? = null,

    @Element(name = "ad:vipInline")
    var vipInline: TkAdVipInline? = null
)
