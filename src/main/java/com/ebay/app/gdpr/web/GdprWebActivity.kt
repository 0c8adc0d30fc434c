package com.ebay.app.gdpr.web

import android.content.Context
import android.content.Intent
import com.ebay.app.R
import com.ebay.app.common.activities.WebViewActivity
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.fragments.WebViewFragment

class GdprWebActivity : WebViewActivity() {

    companion object {

        /**
         * Starts this screen with the content kind and title passed as extras; the title is
         * resolved from resources with the caller's context.
         */
        fun launch(context: Context) {
            val webActivity = Intent(context, GdprWebActivity::class.java)
            webActivity.putExtra("WebViewContent", "ExternalWebsite")
            webActivity.putExtra("WebViewTitle", context.getString(R.string.gdprPrivacySettings))
            context.startActivity(webActivity)
        }
    }

    override fun getInitialFragment(): BaseFragment {
        // The cast throws ClassCastException unless GdprWebFragment is a WebViewFragment. The
        // result is kept in the fragment field as well as returned. The menu's copy and open
        // items use the url the fragment loads.
        url = GdprWebFragment.url(this)
        fragment = GdprWebFragment.newInstance() as WebViewFragment

        return fragment
    }
}
