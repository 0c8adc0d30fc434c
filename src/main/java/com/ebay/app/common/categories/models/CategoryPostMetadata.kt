/*
 * Holds a category's rules for posting an ad: which fields are supported, which ad, price and
 * frequency values are allowed, title and description length limits, and digit counts. The
 * "...Supported" strings are read by exact comparison with "unsupported" or "optional" in the
 * derived checks. A different instance is made by copying one into a Builder, changing its
 * properties and calling build(). clone() instead gives a deep copy through a Gson JSON round
 * trip.
 */
package com.ebay.app.common.categories.models

import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.models.ad.SupportedValue
import com.google.gson.GsonBuilder

data class CategoryPostMetadata(
    val attributesList: List<AttributeData>,
    val adTypes: List<SupportedValue>,
    val priceTypes: List<SupportedValue>,
    val priceFrequency: List<SupportedValue>,
    val priceFrequencySupported: String,
    val adTypeSupported: String,
    val priceTypeSupported: String,
    val addressSupported: String,
    val fullAddressSupported: String,
    val streetSupported: String,
    val zipSupported: String,
    val emailSupported: String,
    val phoneSupported: String,
    val posterContactNameSupported: String,
    val policyRequired: PolicyRequired?,
    val minTitleLength: Int,
    val maxTitleLength: Int,
    val minDescriptionLength: Int,
    val maxDescriptionLength: Int,
    val integerDigits: Int,
    val fractionDigits: Int
) : Cloneable {

    /**
     * Made public and built on deepCopy rather than super.clone, so the result shares no lists or
     * PolicyRequired with this instance.
     */
    public override fun clone(): CategoryPostMetadata {
        return deepCopy()
    }

    // Deep copy through a JSON round trip
    private fun deepCopy(): CategoryPostMetadata {
        // A new default Gson is made on each call. Every field is written to a JSON string and
        // parsed back into a new instance, so nested AttributeData, SupportedValue and
        // PolicyRequired objects are rebuilt rather than shared.
        val gson = GsonBuilder().create()

        return gson.fromJson(gson.toJson(this), CategoryPostMetadata::class.java)
    }

    /**
     * Returns the same value as isAdTypeSupported, so any adTypeSupported other than the exact
     * string "unsupported", "optional" included, yields true.
     */
    fun isAdTypeRequired(): Boolean {
        return isAdTypeSupported
    }

    /**
     * The comparison is exact and case-sensitive: only "unsupported" turns this off, and any other
     * value, such as "required" or "optional", turns it on.
     */
    val isAdTypeSupported: Boolean
        get() = "unsupported" != adTypeSupported

    /**
     * Follows the same rule as isAdTypeRequired, applied to priceTypeSupported.
     */
    fun isPriceTypeRequired(): Boolean {
        return isPriceTypeSupported
    }

    val isPriceTypeSupported: Boolean
        get() = "unsupported" != priceTypeSupported

    /**
     * This check is separate from the two above: for "optional", isPriceTypeSupported,
     * isPriceTypeRequired and this all return true.
     */
    val isPriceTypeOptional: Boolean
        get() = "optional" == priceTypeSupported

    /**
     * policyRequired is a val, so Kotlin smart-casts it after the null check. Null gives false
     * without reading isValid.
     */
    fun isPolicyRequired(): Boolean {
        return policyRequired != null && policyRequired.isValid
    }

    /**
     * The defaults mark every feature "unsupported", leave the policy null and set each length and
     * digit limit to -1. A fresh Builder therefore builds metadata where isAdTypeSupported,
     * isPriceTypeSupported, isPriceTypeOptional and isPolicyRequired all return false.
     */
    class Builder() {
        var attributesList: List<AttributeData> = emptyList()
        var adTypes: List<SupportedValue> = emptyList()
        var priceTypes: List<SupportedValue> = emptyList()
        var priceFrequency: List<SupportedValue> = emptyList()
        var priceFrequencySupported: String = "unsupported"
        var adTypeSupported: String = "unsupported"
        var priceTypeSupported: String = "unsupported"
        var addressSupported: String = "unsupported"
        var fullAddressSupported: String = "unsupported"
        var streetSupported: String = "unsupported"
        var zipSupported: String = "unsupported"
        var emailSupported: String = "unsupported"
        var phoneSupported: String = "unsupported"
        var posterContactNameSupported: String = "unsupported"
        var policyRequired: PolicyRequired? = null
        var minTitleLength: Int = -1
        var maxTitleLength: Int = -1
        var minDescriptionLength: Int = -1
        var maxDescriptionLength: Int = -1
        var integerDigits: Int = -1
        var fractionDigits: Int = -1

        /**
         * Each field is copied by reference, so the lists and PolicyRequired stay shared with
         * source, unlike clone(). Only reassigning a property leaves source unaffected.
         */
        constructor(source: CategoryPostMetadata) : this() {
            attributesList = source.attributesList
            adTypes = source.adTypes
            priceTypes = source.priceTypes
            priceFrequency = source.priceFrequency
            priceFrequencySupported = source.priceFrequencySupported
            adTypeSupported = source.adTypeSupported
            priceTypeSupported = source.priceTypeSupported
            addressSupported = source.addressSupported
            fullAddressSupported = source.fullAddressSupported
            streetSupported = source.streetSupported
            zipSupported = source.zipSupported
            emailSupported = source.emailSupported
            phoneSupported = source.phoneSupported
            posterContactNameSupported = source.posterContactNameSupported
            policyRequired = source.policyRequired
            minTitleLength = source.minTitleLength
            maxTitleLength = source.maxTitleLength
            minDescriptionLength = source.minDescriptionLength
            maxDescriptionLength = source.maxDescriptionLength
            integerDigits = source.integerDigits
            fractionDigits = source.fractionDigits
        }

        /**
         * Each call returns a new instance holding the builder's current values, passed by name
         * with no checks on the -1 or "unsupported" defaults.
         */
        fun build() = CategoryPostMetadata(
            attributesList = attributesList,
            adTypes = adTypes,
            priceTypes = priceTypes,
            priceFrequency = priceFrequency,
            priceFrequencySupported = priceFrequencySupported,
            adTypeSupported = adTypeSupported,
            priceTypeSupported = priceTypeSupported,
            addressSupported = addressSupported,
            fullAddressSupported = fullAddressSupported,
            streetSupported = streetSupported,
            zipSupported = zipSupported,
            emailSupported = emailSupported,
            phoneSupported = phoneSupported,
            posterContactNameSupported = posterContactNameSupported,
            policyRequired = policyRequired,
            minTitleLength = minTitleLength,
            maxTitleLength = maxTitleLength,
            minDescriptionLength = minDescriptionLength,
            maxDescriptionLength = maxDescriptionLength,
            integerDigits = integerDigits,
            fractionDigits = fractionDigits
        )
    }
}
