package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/**
 * Maps ad:vipCustomTab, an extra tab on the ad details page.
 */
@Xml(name = "ad:vipCustomTab")
data class TkAdVipCustomTab(
    @Attribute(name = "id")
    var id: String? = null,
    @Attribute(name = "labelIcon")
    var labelIcon: String? = null,
    @Attribute(name = "labelText")
    var labelText: String? = null,
    @Attribute(name = "targetURL")
    var targetURL: String? = null
)
