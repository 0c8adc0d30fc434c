/*
 * Groups the feat:feature-active child entries of a features-active element into a nullable list.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "feat:features-active")
data class TkFeaturesActive(
		@Element(name = "feat:feature-active")
		var feature: List<TkFeatureActive>? = null
)
