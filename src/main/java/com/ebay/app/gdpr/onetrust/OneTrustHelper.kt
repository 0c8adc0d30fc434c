package com.ebay.app.gdpr.onetrust

import android.content.Context
import com.ebay.app.R
import com.ebay.app.common.config.AppConfig
import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.onetrust.otpublishers.headless.Public.Response.OTResponse

/**
 * The app's one consent SDK instance (OneTrust): started once at launch with the site's consent
 * domain; the banner is considered only when the consent data could be loaded.
 */
object OneTrustHelper {
    private var sdk: OTPublishersHeadlessSDK? = null

    @JvmStatic
    fun sdk(): OTPublishersHeadlessSDK = sdk ?: throw IllegalStateException("OneTrust is not initialized")

    @JvmStatic
    fun initialize(context: Context, listener: OneTrustInitListener) {
        val headlessSdk = sdk ?: OTPublishersHeadlessSDK(context.applicationContext).also { sdk = it }
        headlessSdk.startSDK(
            context.getString(R.string.onetrust_storage_location),
            context.getString(R.string.onetrust_domain_id),
            AppConfig.getInstance().locale.substringBefore('_'),
            object : OTCallback {
                override fun onSuccess(response: OTResponse) {
                    listener.onSuccessWithBanner(response, true)
                }

                // Without consent data no banner can be shown: the app goes on as without one.
                override fun onFailure(response: OTResponse) {
                    listener.onSuccess(response)
                }
            })
    }
}
