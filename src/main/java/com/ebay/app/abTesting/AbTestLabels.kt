package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.abTesting.firebase.MoveXPromoAbTest

/**
 * Home screen view of the running A/B tests: the label analytics reports for them and the
 * post-ad FAB switch (on unless the config turns it off).
 */
class AbTestLabels(
    private val firebaseConfig: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig()
) {
    /** Labels of the tests the user is in, comma separated; empty when in none. */
    fun abLabel(): String = tests()
        .filter { it.isInAnyTestGroup() }
        .map { it.abLabel() }
        .filter { it.isNotEmpty() }
        .joinToString(",")

    fun isPostFabEnabled(): Boolean = firebaseConfig.getString(POST_FAB_KEY, "true") == "true"

    private fun tests(): List<AbTestInfo> = listOf(MoveXPromoAbTest(firebaseConfig))

    companion object {
        private const val POST_FAB_KEY = "bHomePostFabEnabled"
    }
}
