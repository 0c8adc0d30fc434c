package com.ebay.app.gdpr.web

import com.ebay.app.R
import com.ebay.app.common.fragments.WebViewFragment

/** The GDPR privacy settings page (its address is a string resource). */
class GdprWebFragment : WebViewFragment() {

    override fun getUrl(): String = getString(R.string.gdprPrivacySettingsURL)

    companion object {
        @JvmStatic
        fun newInstance() = GdprWebFragment()
    }
}
