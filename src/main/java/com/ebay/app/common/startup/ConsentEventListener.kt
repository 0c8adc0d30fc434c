/*
 * Connects the consent SDK's UI events back to the splash screen. Each callback that marks a
 * finished consent decision calls the activity's subscribeStartActivity, which lets startup
 * navigation go ahead. These are accept all, reject all and confirm choices, from the banner, the
 * preference center or the vendor list. Show, hide, dismiss and per-purpose or per-vendor toggle
 * events are ignored.
 */
package com.ebay.app.common.startup

import com.onetrust.otpublishers.headless.Public.OTEventListener

class ConsentEventListener (private val activity : SplashScreenActivity) : OTEventListener() {
    /**
     * Left empty, so dismissing the SDK views on its own does not move startup forward; only the
     * decision callbacks do.
     */
    override fun allSDKViewsDismissed(identifier: String) {

    }

    override fun onBannerClickedAcceptAll() {
        activity.subscribeStartActivity()
    }

    override fun onBannerClickedRejectAll() {
        activity.subscribeStartActivity()
    }

    override fun onHideBanner() {

    }

    override fun onHidePreferenceCenter() {

    }

    override fun onHideVendorList() {

    }

    override fun onPreferenceCenterAcceptAll() {
        activity.subscribeStartActivity()
    }

    override fun onPreferenceCenterConfirmChoices() {
        activity.subscribeStartActivity()
    }

    override fun onPreferenceCenterPurposeConsentChanged(categoryId: String, consent: Int) {

    }

    override fun onPreferenceCenterPurposeLegitimateInterestChanged(categoryId: String, consent: Int) {

    }

    override fun onPreferenceCenterRejectAll() {
        activity.subscribeStartActivity()
    }

    override fun onShowBanner() {

    }

    override fun onShowPreferenceCenter() {

    }

    override fun onShowVendorList() {

    }

    override fun onVendorConfirmChoices() {
        activity.subscribeStartActivity()
    }

    override fun onVendorListVendorConsentChanged(vendorId: String, consent: Int) {

    }

    override fun onVendorListVendorLegitimateInterestChanged(vendorId: String, consent: Int) {

    }
}
