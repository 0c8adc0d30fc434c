/*
 * Describes one active feature. display and name come from attributes, and the start and end
 * date-times are read from the text of child elements; all are nullable strings.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "feat:feature-active")
data class TkFeatureActive(
		@Attribute(name = "display")
		var display: String? = null,
		@Attribute(name = "name")
		var name: String? = null,
		@PropertyElement(name = "feat:start-date-time")
		var startDateTime: String? = null,
		@PropertyElement(name = "feat:end-date-time")
		var endDateTime: String? = null
)
