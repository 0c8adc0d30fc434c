package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/**
 * Maps ad:SrpTreebay, a Treebay slot in the search results.
 */
@Xml(name = "ad:SrpTreebay")
data class TkAdSrpTreebay(
    @Attribute(name = "searchUrl")
    var searchUrl: String? = null,
    @Attribute(name = "itemUrl")
    var itemUrl: String? = null
)
