/*
 * Converts raw ad attributes into AttributeData used for display, posting and search. mapFromRaw
 * drops attributes whose names are in the config's filtered list, maps each remaining one through
 * mapSingle, then keeps one attribute per name. The config also decides whether attributes with
 * supported values are forced to the ENUM type. getValue builds the selected option from the raw
 * value elements.
 */
package com.ebay.app.common.models

import android.text.TextUtils
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.data.RawMapper
import com.ebay.app.common.models.ad.SupportedValue
import com.ebay.app.common.models.ad.raw.TkAdAttribute

class TkAdAttributeMapper(private val appConfig: AppConfig = AppConfig.getInstance()) : RawMapper<List<AttributeData>, List<TkAdAttribute>> {
    companion object {
        const val REQUIRED = "required"
        const val UNSUPPORTED = "unsupported"
    }

    private fun mapList(attributes: List<TkAdAttribute>?): List<AttributeData> {
        if (attributes == null){
            return emptyList()
        } else {
            // groupBy keeps names in first-seen order, so for two "make" entries where only the
            // second has selected option "ford", the output holds one "make" entry, the second, at
            // the position of the first.
            val vals = attributes.filter { !isFiltered(it) }
                    .map { mapSingle(it) }
                    .groupBy { it.name }.values
                    .map { vv ->
                        // among attributes sharing a name, prefer one with a selected option, else the first
                        if(vv.size > 1) {
                            vv.find { v -> !v.selectedOption.isNullOrEmpty() } ?: vv.first()
                        } else {
                            vv.first()
                        }
                    }
            return vals
        }
    }

    /**
     * A null filtered-name list means no attribute is filtered.
     */
    private fun isFiltered(attribute: TkAdAttribute): Boolean =
            appConfig.getFilteredAttributeNames()?.contains(attribute.name) ?: false

    override fun mapFromRaw(tkAdAttributes: List<TkAdAttribute>?) = mapList(tkAdAttributes)

    private fun mapSingle(tkAdAttribute: TkAdAttribute): AttributeData {
        val ret = AttributeData()
        ret.name = tkAdAttribute.name ?: ""
        ret.setType(tkAdAttribute.type)
        ret.subType = tkAdAttribute.subType
        ret.displayString = tkAdAttribute.localizedLabel
        ret.searchStyle = tkAdAttribute.searchStyle
        // A write value of "required" makes the attribute required and supported in posting,
        // "unsupported" makes it unsupported, and anything else, including null, leaves it
        // supported but not required.
        ret.isRequiredToPost = REQUIRED.equals(tkAdAttribute.write, ignoreCase = true)
        ret.setSupportedInPost(!UNSUPPORTED.equals(tkAdAttribute.write, ignoreCase = true))
        ret.setSupportedInSearch(!UNSUPPORTED.equals(tkAdAttribute.searchParam, ignoreCase = true))
        ret.selectedOption = getValue(tkAdAttribute)
        tkAdAttribute.parentName?.let {
            ret.dependentParent = it
        }
        ret.optionsList = tkAdAttribute.supportedValues?.map {
            SupportedValue(it.value, it.localizedLabel)
        }

        // This overrides the type set above, but only when the flag is on and the supported-value
        // list is non-empty.
        if (tkAdAttribute.supportedValues?.takeIf { appConfig.treatSupportedValuesAsEnum() && it.isNotEmpty() } != null) {
            ret.type = AttributeData.AttributeType.ENUM
        }

        val attributeValueLabels = ArrayList<String>()
        val attributeValues = ArrayList<String>()
        // A label falls back to the raw value, and elements with neither add no label, so the
        // label and value lists can differ in length.
        tkAdAttribute.valueElements?.forEach { element ->
            if (!TextUtils.isEmpty(element.localizedLabel)) {
                attributeValueLabels.add(element.localizedLabel!!)
            } else if (!TextUtils.isEmpty(element.value)) {
                attributeValueLabels.add(element.value!!)
            }
            element.value?.let { attributeValues.add(it) }
        }
        ret.attributeValueLabels = attributeValueLabels
        ret.attributeValues = attributeValues

        // For values ["100","500"] the range is 100 to 500, and a single value sets only the
        // start.
        if("RANGE" == tkAdAttribute.subType && attributeValues.size > 0) {
            ret.rangeStart = attributeValues[0]
            if(attributeValues.size > 1) {
                ret.rangeEnd = attributeValues[1]
            }
        }
        return ret
    }

    private fun getValue(attribute: TkAdAttribute): String?{
        val values = attribute.valueElements ?: return null
        return when {
            // One element gives its value, or "" if null, two give "first,second", and none or
            // three or more give null.
            values.size == 1 -> {
                values[0]?.value ?: ""
            }
            values.size == 2 -> {
                "${values[0]?.value},${values[1]?.value}"
            }
            else -> null
        }
    }
}
