/*
 * Works out which test group this A/B test instance belongs to, once, when the instance is
 * constructed, and answers group, label and id queries from that result. A locally stored override
 * string wins over the remote config string for firebaseKey. The string is mapped to a bucket, and
 * the first entry in allTestGroups with that bucket becomes activeTestGroup. Every query reads
 * activeTestGroup and yields false or an empty string while it is null. getTestId reads a separate
 * shared-preferences override on every call.
 */
package com.ebay.app.abTesting.firebase

import android.content.Context
import com.ebay.app.abTesting.AbTestInfo
import com.ebay.app.abTesting.PtgSource
import com.ebay.app.common.utils.AppContext
import java.util.Locale

abstract class BaseFirebaseAbTest(
    val firebaseKey: String,
    private val allTestGroups: Array<FirebaseTestGroup>,
    protected val firebaseConfig: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig()
) : AbTestInfo, PtgSource {

    /**
     * Null when no configured group has the resolved bucket; populateActiveTestGroup can recompute
     * it later.
     */
    var activeTestGroup: FirebaseTestGroup? = null

    init {
        // Runs during base-class construction, so activeTestGroup is already set before any
        // subclass initializer runs.
        populateActiveTestGroup()
    }

    protected fun populateActiveTestGroup() {
        activeTestGroup = getConfiguredTestGroup()
    }

    // A locally stored override takes precedence over the remote config value
    private fun getConfiguredTestGroup(): FirebaseTestGroup? {
        val testGroupOverride = getTestGroupOverride(firebaseKey)
        val testGroudId = if (testGroupOverride.isNullOrEmpty()) {
            firebaseConfig.getString(firebaseKey)
        } else {
            testGroupOverride!!
        }

        // For example, "bTracking" maps to B_TRACKING, while an unknown or empty id falls through
        // to OFF.
        var configuredBucket = when (testGroudId) {
            "aOn" -> FirebaseBucketName.A_ON
            "bOn" -> FirebaseBucketName.B_ON
            "cOn" -> FirebaseBucketName.C_ON
            "dOn" -> FirebaseBucketName.D_ON
            "eOn" -> FirebaseBucketName.E_ON
            "aTracking" -> FirebaseBucketName.A_TRACKING
            "bTracking" -> FirebaseBucketName.B_TRACKING
            "cTracking" -> FirebaseBucketName.C_TRACKING
            "dTracking" -> FirebaseBucketName.D_TRACKING
            "eTracking" -> FirebaseBucketName.E_TRACKING
            else -> FirebaseBucketName.OFF
        }
        // Returns null if no group carries the bucket, including OFF when no group was declared
        // for it.
        return allTestGroups.firstOrNull { it.bucket == configuredBucket}
    }

    private fun getTestGroupOverride(firebaseKey: String): String? {
        return firebaseConfig.getAbConfigOverride(firebaseKey)
    }

    fun isGroupA(): Boolean {
        // A group counts as A whether it is fully on or only tracking; the other isGroup methods
        // follow the same pattern.
        return this.activeTestGroup?.bucket?.equalsAny(FirebaseBucketName.A_ON, FirebaseBucketName.A_TRACKING) ?: false
    }

    fun isGroupB(): Boolean {
        return this.activeTestGroup?.bucket?.equalsAny(FirebaseBucketName.B_ON, FirebaseBucketName.B_TRACKING) ?: false
    }

    fun isGroupC(): Boolean {
        return this.activeTestGroup?.bucket?.equalsAny(FirebaseBucketName.C_ON, FirebaseBucketName.C_TRACKING) ?: false
    }

    fun isGroupD(): Boolean {
        return this.activeTestGroup?.bucket?.equalsAny(FirebaseBucketName.D_ON, FirebaseBucketName.D_TRACKING) ?: false
    }
    
    fun isGroupE(): Boolean {
        return this.activeTestGroup?.bucket?.equalsAny(FirebaseBucketName.E_ON, FirebaseBucketName.E_TRACKING) ?: false
    }

    override fun isInAnyTestGroup(): Boolean {
        return this.isGroupA() || this.isGroupB() || this.isGroupC() || this.isGroupD() || this.isGroupE()
    }

    override fun abLabel(): String {
        return this.activeTestGroup?.abLabel ?: ""
    }

    override fun getPtg(): String {
        return this.activeTestGroup?.ptg ?: ""
    }

    fun getAdSenseChannelId(): String {
        return this.activeTestGroup?.channelId ?: ""
    }

    fun getTestId(): FirebaseTestId {
        val testIdOverride = getTestIdOverride(firebaseKey)
        // While the stored override still equals the EMPTY default, the active group's id is used.
        // Otherwise the stored text must match a FirebaseTestId constant name, ignoring case, for
        // valueOf to succeed.
        return if (testIdOverride == FirebaseTestId.EMPTY.value) { activeTestGroup?.testId ?: FirebaseTestId.EMPTY} else { FirebaseTestId.valueOf(testIdOverride.uppercase(Locale.getDefault())) }
    }

    private fun getTestIdOverride(firebaseKey: String): String {
        return AppContext.getContext().getSharedPreferences(TEST_ID_OVERRIDE, Context.MODE_PRIVATE).getString(firebaseKey, FirebaseTestId.EMPTY.value) ?: ""
    }

    companion object {
        /**
         * Name of the private preferences file that holds test-id overrides keyed by firebaseKey.
         */
        const val TEST_ID_OVERRIDE = "FirebaseAbTestIdOverride"
    }
}
