/*
 * Turns a feature API name into a SupportedFeature, filling in its display strings, help graphic
 * and feature type from fixed per-name settings. Callers pass the API name plus optional
 * always-enabled flag, duration and duration unit. These three are copied unchanged into every
 * result, so only the API name decides which resources are used. Each call runs a fresh
 * SupportedFeatureBuilder chain and returns a new object, and the factory keeps no state between
 * calls. Names outside the fixed set fail with an error rather than a fallback feature.
 */
package com.ebay.app.featurePurchase.models

import com.ebay.app.R
import com.ebay.app.featurePurchase.FeatureConstants

/**
 * The class has no fields, so one instance can serve any number of calls and callers.
 */
class SupportedFeatureFactory {

    @JvmOverloads
    fun createFeature(featureApiName: String, isAlwaysEnabled: Boolean = false, duration: String? = null, durationUnit: String? = null): SupportedFeature {
        // Matching is exact and case-sensitive on the whole string, and the first matching branch
        // wins. Branches differ in which setters they call. AD_CARPROOF and AD_ADD_ON_1 set
        // identical resources and the HYBRID type, and AD_PRICE_DROP uses CONTEXTUAL. The two
        // gallery names pass -1 as the description id, and a branch that skips a setter leaves
        // that value to the builder's default. An unknown name throws NotImplementedError, which
        // is a Kotlin Error rather than an Exception, so a catch of Exception does not stop it.
        return when (featureApiName) {
            "AD_BUMP_UP" -> SupportedFeatureBuilder()
                    .setApiName("AD_BUMP_UP")
                    .setShortFeatureNameId(R.string.PromoteBumpUp)
                    .setFeatureLongDescriptionId(R.string.PromoteBumpUpLongDescription)
                    .setFeatureGraphicHelpInfo(R.drawable.feature_bumpup)
                    .setAlwaysEnabled(isAlwaysEnabled)
                    .setFeatureDuration(duration)
                    .setFeatureDurationUnit(durationUnit)
                    .build()

            "AD_GP_TOP_AD" -> SupportedFeatureBuilder()
                    .setApiName("AD_GP_TOP_AD")
                    .setShortFeatureNameId(R.string.PromoteTopAd)
                    .setFeatureLongDescriptionId(R.string.PromoteTopAdLongDescription)
                    .setFeatureGraphicHelpInfo(R.drawable.feature_topad)
                    .setAlwaysEnabled(isAlwaysEnabled)
                    .setFeatureDuration(duration)
                    .setFeatureDurationUnit(durationUnit)
                    .build()

            "AD_URGENT" -> SupportedFeatureBuilder()
                    .setApiName("AD_URGENT")
                    .setShortFeatureNameId(R.string.PromoteUrgent)
                    .setFeatureLongDescriptionId(R.string.PromoteUrgentLongDescription)
                    .setFeatureGraphicHelpInfo(R.drawable.feature_urgent)
                    .setAlwaysEnabled(isAlwaysEnabled)
                    .setFeatureDuration(duration)
                    .setFeatureDurationUnit(durationUnit)
                    .build()

            "AD_HIGHLIGHT" -> SupportedFeatureBuilder()
                    .setApiName("AD_HIGHLIGHT")
                    .setShortFeatureNameId(R.string.PromoteHighlight)
                    .setFeatureLongDescriptionId(R.string.PromoteHighlightLongDescription)
                    .setFeatureGraphicHelpInfo(R.drawable.feature_highlight)
                    .setAlwaysEnabled(isAlwaysEnabled)
                    .setFeatureDuration(duration)
                    .setFeatureDurationUnit(durationUnit)
                    .build()

            "AD_REDUCED" -> SupportedFeatureBuilder()
                    .setApiName("AD_REDUCED")
                    .setShortFeatureNameId(R.string.PromoteReduced)
                    .setFeatureLongDescriptionId(R.string.PromoteReducedLongDescription)
                    .setFeatureGraphicHelpInfo(R.drawable.feature_reduced)
                    .setAlwaysEnabled(isAlwaysEnabled)
                    .setFeatureDuration(duration)
                    .setFeatureDurationUnit(durationUnit)
                    .build()

            // This branch tests a constant rather than a literal. It sets only the API name, the
            // short name and the three passed-through values, with no long description or help
            // graphic. Because branches are tried in order, this one would be shadowed if the
            // constant equaled one of the names above.
            FeatureConstants.FEATURE_AD_BASIC_LISTING -> SupportedFeatureBuilder()
                .setApiName(FeatureConstants.FEATURE_AD_BASIC_LISTING)
                .setShortFeatureNameId(R.string.PromoteListingFee)
                .setAlwaysEnabled(isAlwaysEnabled)
                .setFeatureDuration(duration)
                .setFeatureDurationUnit(durationUnit)
                .build()

            "AD_HP_GALLERY" -> SupportedFeatureBuilder()
                    .setApiName("AD_HP_GALLERY")
                    .setShortFeatureNameId(R.string.PromoteHomePageGallery)
                    .setFeatureDescriptionId(-1)
                    .setFeatureLongDescriptionId(R.string.PromoteHomePageGalleryLongDescription)
                    .setFeatureGraphicHelpInfo(R.drawable.feature_homepage)
                    .setAlwaysEnabled(isAlwaysEnabled)
                    .setFeatureDuration(duration)
                    .setFeatureDurationUnit(durationUnit)
                    .build()

            "AD_SRP_GALLERY" -> SupportedFeatureBuilder()
                    .setApiName("AD_SRP_GALLERY")
                    .setShortFeatureNameId(R.string.PromoteCategoryGallery)
                    .setFeatureDescriptionId(-1)
                    .setFeatureLongDescriptionId(R.string.PromoteCategoryGalleryLongDescription)
                    .setFeatureGraphicHelpInfo(R.drawable.feature_srp_view)
                    .setAlwaysEnabled(isAlwaysEnabled)
                    .setFeatureDuration(duration)
                    .setFeatureDurationUnit(durationUnit)
                    .build()

            "AD_CARPROOF" -> SupportedFeatureBuilder()
                    .setApiName("AD_CARPROOF")
                    .setShortFeatureNameId(R.string.PromoteCarReport)
                    .setFeatureLongDescriptionId(R.string.PromoteCarReportLongDescription)
                    .setFeatureDescriptionId(R.string.PromoteCarReportDescription)
                    .setFeatureGraphicHelpInfo(R.drawable.feature_car_report)
                    .setFeatureType(SupportedFeature.FeatureType.HYBRID)
                    .setAlwaysEnabled(isAlwaysEnabled)
                    .setFeatureDuration(duration)
                    .setFeatureDurationUnit(durationUnit)
                    .build()

            "AD_ADD_ON_1" -> SupportedFeatureBuilder()
                .setApiName("AD_ADD_ON_1")
                .setShortFeatureNameId(R.string.PromoteCarReport)
                .setFeatureLongDescriptionId(R.string.PromoteCarReportLongDescription)
                .setFeatureDescriptionId(R.string.PromoteCarReportDescription)
                .setFeatureGraphicHelpInfo(R.drawable.feature_car_report)
                .setFeatureType(SupportedFeature.FeatureType.HYBRID)
                .setAlwaysEnabled(isAlwaysEnabled)
                .setFeatureDuration(duration)
                .setFeatureDurationUnit(durationUnit)
                .build()

            "AD_FEATURED" -> SupportedFeatureBuilder()
                .setApiName("AD_FEATURED")
                .setShortFeatureNameId(R.string.FeatureFeaturedLabel)
                .setFeatureLongDescriptionId(R.string.FeatureFeaturedLongDescription)
                .setFeatureDescriptionId(R.string.FeatureFeaturedDescription)
                .setFeatureGraphicHelpInfo(R.drawable.feature_srp_view)
                .setAlwaysEnabled(isAlwaysEnabled)
                .setFeatureDuration(duration)
                .setFeatureDurationUnit(durationUnit)
                .build()

            "AD_PRICE_DROP" -> SupportedFeatureBuilder()
                .setApiName("AD_PRICE_DROP")
                .setShortFeatureNameId(R.string.PriceReduced)
                .setFeatureGraphicHelpInfo(R.drawable.feature_reduced)
                .setFeatureType(SupportedFeature.FeatureType.CONTEXTUAL)
                .setAlwaysEnabled(isAlwaysEnabled)
                .setFeatureDuration(duration)
                .setFeatureDurationUnit(durationUnit)
                .build()

            else -> throw NotImplementedError("No feature for api name: $featureApiName")
        }
    }
}
