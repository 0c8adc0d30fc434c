package com.ebay.app.gdpr.onetrust

import com.onetrust.otpublishers.headless.Public.Response.OTResponse

/**
 * Told once the consent SDK is ready: with or without a consent banner to consider.
 */
interface OneTrustInitListener {
    fun onSuccess(successResponse: OTResponse)

    fun onSuccessWithBanner(successResponse: OTResponse, showBanner: Boolean)
}
