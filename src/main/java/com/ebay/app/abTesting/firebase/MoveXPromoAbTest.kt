/*
 * Defines an A/B test under the variation key sMoveXPromoTest with four plain buckets and four
 * tracking buckets, and separately decides where the promo appears. Placement checks reread a CSV
 * config value on every call, so an override or remote update applies without building a new
 * object.
 */
package com.ebay.app.abTesting.firebase

import com.ebay.app.sponsoredAd.models.DfpParamData

/**
 * Only the tracking groups carry an abLabel and ptg; the ON groups keep empty defaults and an
 * EMPTY test id.
 */
class MoveXPromoAbTest(
    firebaseConfig: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig()
) : BaseFirebaseAbTest(
        VARIATION_TEST_KEY,
        arrayOf(
                FirebaseTestGroup(FirebaseBucketName.A_ON),
                FirebaseTestGroup(FirebaseBucketName.B_ON),
                FirebaseTestGroup(FirebaseBucketName.C_ON),
                FirebaseTestGroup(FirebaseBucketName.D_ON),
                FirebaseTestGroup(
                        bucket = FirebaseBucketName.A_TRACKING,
                        abLabel = "7071_XpromoSoft_a",
                        ptg = "android_7071_a"
                ),
                FirebaseTestGroup(
                        bucket = FirebaseBucketName.B_TRACKING,
                        abLabel = "7071_XpromoSoft_b",
                        ptg = "android_7071_b"
                ),
                FirebaseTestGroup(
                        bucket = FirebaseBucketName.C_TRACKING,
                        abLabel = "7071_XpromoSoft_c",
                        ptg = "android_7071_c"
                ),
                FirebaseTestGroup(
                        bucket = FirebaseBucketName.D_TRACKING,
                        abLabel = "7071_XpromoSoft_d",
                        ptg = "android_7071_d"
                ))
        ,
        firebaseConfig
) {

    companion object {
        private const val VARIATION_TEST_KEY = "sMoveXPromoTest"
        private const val PLACEMENTS_CSV_KEY = "csvMoveXPromoPlacements"

        /**
         * Names must match the CSV entries after uppercasing, and an entry matching none of them
         * is ignored.
         */
        enum class XPromoPlacement {
            SEARCH_SUGGESTIONS, VIP, HOMESCREEN, SRP, LANDING
        }
    }

    fun showMoveXPromoOnSearchSuggetions() = getPlacements().contains(XPromoPlacement.SEARCH_SUGGESTIONS)

    fun showMoveXPromoOnVip() = getPlacements().contains(XPromoPlacement.VIP)

    fun showMoveXPromoOnHomeScreen() = getPlacements().contains(XPromoPlacement.HOMESCREEN)

    fun showMoveXPromoOnSRP() = getPlacements().contains(XPromoPlacement.SRP)

    fun showMoveXPromoOnLanding() = getPlacements().contains(XPromoPlacement.LANDING)

    /**
     * If the CSV yields vip, Landing and foo, uppercasing gives VIP and LANDING, while foo throws
     * and is dropped; an empty value enables no placement.
     */
    private fun getPlacements() = firebaseConfig.getStringCsvAsSet(PLACEMENTS_CSV_KEY)
            .mapNotNull { try { XPromoPlacement.valueOf(it.uppercase(java.util.Locale.ROOT)) } catch (e: IllegalArgumentException) { null } }
            .toSet()

    /**
     * Answers true whatever dfpParamData holds.
     */
    override fun usePtgValue(dfpParamData: DfpParamData): Boolean = true
}
