/*
 * Receives links opened from outside the app and records them for analytics. It then rewrites the
 * incoming intent with flags and extras taken from a parser that the app configuration picks for
 * that URI; handleIntent simply delegates here.
 */
package com.ebay.app.common.activities

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.ebay.app.common.analytics.adjust.AdjustTracker
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.common.utils.ToastUtils
import com.ebay.app.indexing.DeepLinkParser

/**
 * Handles external application links: tracks them and copies the parsed flags and extras onto the intent.
 */
class ExternalDeepLinkActivity : BaseActivity3() {
    override fun handleIntent(intent: Intent) {
        handleDeepLink(intent)
    }

    override fun handleDeepLink(intent: Intent) {
        // An intent without a data URI is ignored entirely: nothing is tracked and the intent
        // stays unchanged.
        val appLinkData = intent.data ?: return

        trackDeepLink(appLinkData)

        val deepLinkParser = AppConfig.getInstance().getExternalDeepLinkParser(appLinkData)
        deepLinkParser.apply {
            // Adjust links are recorded as app links and also passed to AdjustTracker; every other
            // link is recorded only as a web link.
            if (isAdjustLink) {
                trackAppLink(linkTarget, appLinkData, referrer)
                AdjustTracker.track(appLinkData)
            } else {
                trackWebLink(linkTarget, appLinkData, referrer)
            }

            applySegment(deepLinkParser)
            // Flags are replaced only when the parser supplies them, otherwise the intent keeps
            // its own, while the parser's extras are merged in every time.
            flags?.let { intent.flags = it }
            intent.putExtras(deepLinkParser.extras)
        }
    }

    private fun applySegment(deepLinkParser: DeepLinkParser) {
        // A null segment leaves the stored user segment untouched and shows no toast.
        deepLinkParser.segment?.let {
            StateUtils().setUserSegment(it)
            ToastUtils.show("Segment set: $it", Toast.LENGTH_LONG)
        }
    }
}
