package com.ebay.app.messageBox.models

import android.net.Uri
import com.ebay.app.common.utils.AppEnvironment

/**
 * @property start where the link starts
 * @property end where the link ends
 * @property url the url it is linking to.
 */
data class RawPapiMessageNavigationLink(val start: Int, val end: Int, val url: String) {

    // "SEARCH" when the link points to the "ads" path on the current API host, otherwise null.
    val type: String?
        get() {
            // The URL is parsed again on every read of type, with no caching.
            val uri = Uri.parse(url)

            // "ads" must be the last path segment, so ".../v1/ads" matches and ".../ads/5" does
            // not. With no API environment, only a URL without a host matches.
            return if ((AppEnvironment.getInstance().config.apiEnvironment?.host == uri.host) &&
                    (uri.lastPathSegment == "ads")
            ) {
                "SEARCH"
            } else {
                null
            }
        }
}
