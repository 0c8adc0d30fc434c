package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager

/**
 * Remote-config switch of the promote (BayTree) block on the seller's ad page. Off unless the
 * config turns it on.
 */
class AbTestManager @JvmOverloads constructor(
    private val firebaseConfig: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig()
) {
    fun isEnabled(): Boolean = firebaseConfig.getBoolean(SELLER_VIP_PROMOTE_KEY, false)

    companion object {
        private const val SELLER_VIP_PROMOTE_KEY = "bSellerVipPromoteEnabled"
    }
}
