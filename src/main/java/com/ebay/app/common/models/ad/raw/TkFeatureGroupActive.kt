package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/**
 * Maps feat:feature-group-active, the listing type an ad was posted with.
 */
@Xml(name = "feat:feature-group-active")
data class TkFeatureGroupActive(
    @Attribute(name = "name")
    var name: String? = null,
    @Attribute(name = "localized-label")
    var localizedLabel: String? = null
)
