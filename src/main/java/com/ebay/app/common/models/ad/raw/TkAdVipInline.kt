package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/**
 * Maps ad:vipInline, an inline ad slot on the details page at TOP or BOTTOM.
 */
@Xml(name = "ad:vipInline")
data class TkAdVipInline(
    @Attribute(name = "position")
    var position: String? = null
)
