package com.ebay.app.gdpr.web

import android.content.Context
import com.ebay.app.R
import com.ebay.app.common.utils.AppEnvironment
import com.ebay.app.common.fragments.WebViewFragment

/** The GDPR privacy settings page (its address is a string resource). */
class GdprWebFragment : WebViewFragment() {

    override fun getUrl(): String = url(requireContext())

    companion object {
        @JvmStatic
        fun newInstance() = GdprWebFragment()

        /** The page's address; GdprWebActivity's menu copies and opens the same one. */
        @JvmStatic
        fun url(context: Context): String = AppEnvironment.getBaseUrl() + context.getString(R.string.gdprPrivacySettingsURL)
    }
}
